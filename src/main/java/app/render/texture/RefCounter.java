package app.render.texture;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCounter implements SizedSurface {
    public AtomicInteger counter;

    public RefCounter(int initializer) {
        counter = new AtomicInteger(initializer);
    }

    /**
     * getAndIncrement returns the counter and then adds one; getAndDecrement returns it and then
     * subtracts one.
     */
    @Override
    public int getAndIncrement() {
        return counter.getAndIncrement();
    }

    @Override
    public int getAndDecrement() {
        return counter.getAndDecrement();
    }
}
