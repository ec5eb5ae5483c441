/*
 * Hands out GL textures of one size. It creates new textures until capacity of them exist, then
 * reuses the ones returned through recycle, waiting up to a timeout when all are taken. freeList
 * and inUseList each have their own lock, and recycle wakes any waiting acquirer. release deletes
 * every texture the pool made and empties both lists. The GLES20 calls need a current GL context
 * on the calling thread.
 */
package app.render.texture;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pool of GL textures with a fixed capacity.
 */
public class TexturePool implements TextureBase.Owner {
  public static class PooledTexture extends TextureBase implements TextureBase.Owner {
    public PooledTexture(int id, int width, int height, Owner owner) {
      super(id, width, height, owner);
    }

    @Override
    public void recycle(TextureSource texture) {
      // A pooled texture's own recycle only clears its owner reference.
      owner = null;
    }
  }

  public final int capacity;
  public final int width;
  public final int height;

  /**
   * Holds every texture the pool has created, including ones later recycled, since nothing removes
   * them except release. Its size is what gets compared against capacity.
   */
  public List<TextureSource> inUseList = new ArrayList<>();
  public List<TextureSource> freeList = new ArrayList<>();

  public TexturePool(int capacity, int width, int height, boolean usePartialUVs) {
    this.width = width;
    this.height = height;
    this.capacity = capacity;
  }

  @Override
  public void recycle(TextureSource texture) {
    synchronized (freeList) {
      freeList.add(texture);
      freeList.notifyAll();
    }
  }

  public final int countOf(List<TextureSource> list) {
    synchronized (list) {
      return list.size();
    }
  }

  /**
   * Tries a free texture first, then creates one while under capacity, and only then waits for one
   * to be recycled.
   */
  public TextureSource acquireTexture(int timeoutMs) {
    TextureSource r = null;

    synchronized (freeList) {
      if (freeList.size() > 0) {
        r = freeList.remove(0);
      }
    }

    boolean needsBlockWait = false;
    if (r == null) {
      synchronized (inUseList) {
        // Example: with capacity 2, the first two calls with an empty free list create textures. A
        // third waits up to timeoutMs for a recycle.
        if (inUseList.size() < capacity) {
          int texId;
          if (width == 0 && height == 0) {
            // No size given: only reserve a texture name
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texId = ids[0];
          } else {
            texId = GlUtils.uploadTexture(null, width, height, GLES20.GL_RGBA);
          }
          // A texture id of 0 or below means creation failed. Because no wait is set up, the
          // method then returns null.
          if (texId > 0) {
            r = new PooledTexture(texId, width, height, this);
          }
          if (r != null) {
            inUseList.add(r);
          }
        } else {
          needsBlockWait = true;
        }
      }
    }

    if (needsBlockWait) {
      synchronized (freeList) {
        try {
          // Waits only if the list is still empty. A recycle or release wakes it, while a timeout
          // or an interrupt falls through and returns null if nothing was freed.
          if (freeList.isEmpty()) {
            freeList.wait(timeoutMs);
          }
        } catch (InterruptedException ignore) {
        }
        if (freeList.size() > 0) {
          r = freeList.remove(0);
        }
      }
    }

    if (r != null) {
      // Every texture handed out, new or reused, is attached before it is returned.
      r.attachTexture();
    }

    return r;
  }

  /**
   * Deletes each created texture's GL name, zeroes its id, marks it released and unlocks its lock.
   * Then it clears the free list and wakes waiters, who find it empty and return null.
   */
  public void release() {
    synchronized (this) {
      synchronized (inUseList) {
        int numCalls = inUseList.size();
      }

      int numCalls = countOf(freeList);

      synchronized (inUseList) {
        for (TextureSource source : inUseList) {
          PooledTexture pooledTexture = (PooledTexture) source;

          pooledTexture.detach();

          int txt = pooledTexture.textureId;
          if (txt > 0) {
            GLES20.glDeleteTextures(1, new int[] {txt}, 0);
          }
          pooledTexture.textureId = 0;
          pooledTexture.owner = pooledTexture.new Released();
          pooledTexture.lock.unlock();
        }
        inUseList.clear();
      }

      synchronized (freeList) {
        freeList.clear();
        freeList.notifyAll();
      }
    }
  }
}
