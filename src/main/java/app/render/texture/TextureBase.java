package app.render.texture;

/**
 * A pooled GL texture. When the last reference is released it goes back to its owner. While a
 * ManagedSurfaceTexture streams into it, it is locked.
 */
public class TextureBase implements TextureSource {

    /** Takes textures back when their last reference is released. */
    public interface Owner {
        void recycle(TextureSource texture);
    }

    /** Owner of a texture whose GL name is deleted: nothing takes it back. */
    public class Released implements Owner {
        @Override
        public void recycle(TextureSource texture) {
        }
    }

    /** Held while a surface texture streams into the texture; unlock wakes whoever waits for it. */
    public static class TextureLock {
        private boolean locked;

        public synchronized void lock() {
            while (locked) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            locked = true;
        }

        public synchronized void unlock() {
            locked = false;
            notifyAll();
        }
    }

    public int textureId;
    public final int width;
    public final int height;
    public Owner owner;
    public final TextureLock lock = new TextureLock();
    /** getAndIncrement takes a reference, getAndDecrement gives one back. */
    public final RefCounter references = new RefCounter(0);

    public TextureBase(int textureId, int width, int height, Owner owner) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.owner = owner;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public void attachTexture() {
        references.getAndIncrement();
    }

    @Override
    public void release() {
        if (references.getAndDecrement() == 1 && owner != null) {
            owner.recycle(this);
        }
    }

    /** Drops every reference; the texture is being deleted. */
    public void detach() {
        references.counter.set(0);
    }
}
