package app.render.texture;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCounter implements SizedSurface {
    public AtomicInteger counter;

    public RefCounter(int initializer) {
        counter = new AtomicInteger(initializer);
    }

    /**
     * getWidth returns the counter and then adds one; getHeight returns it and then subtracts one.
     */
    @Override
    public int getWidth() {
        return counter.getAndIncrement();
    }

    @Override
    public int getHeight() {
        return counter.getAndDecrement();
    }
}
