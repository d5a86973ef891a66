package geometry;

import java.util.ArrayDeque;

/**
 * A scope for pooled objects. Objects are chained into it with {@code tail().link(x)} and
 * {@code setTail(x)}; {@link #recycle()} hands every chained object back to its own pool and then
 * the scope itself.
 */
public final class ScopedPool {

  /** A pooled object that can be chained into a {@link ScopedPool}. */
  public interface Link {
    void link(Link next);

    Link next();

    void recycle();
  }

  private static final ArrayDeque<ScopedPool> POOL = new ArrayDeque<>();

  /** The start of the chain; its own recycle does nothing. */
  private final Link head = new Link() {
    private Link first;

    @Override
    public void link(Link next) {
      first = next;
    }

    @Override
    public Link next() {
      return first;
    }

    @Override
    public void recycle() {
    }
  };
  private Link tail = head;

  private ScopedPool() {
  }

  public static ScopedPool obtain() {
    ScopedPool pool;
    synchronized (POOL) {
      pool = POOL.poll();
    }
    return pool != null ? pool : new ScopedPool();
  }

  /** The last object of the chain; its start while it is empty. */
  public Link tail() {
    return tail;
  }

  public void setTail(Link tail) {
    this.tail = tail;
  }

  public void recycle() {
    Link item = head.next();
    head.link(null);
    tail = head;
    while (item != null) {
      Link following = item.next();
      item.link(null);
      item.recycle();
      item = following;
    }
    synchronized (POOL) {
      POOL.push(this);
    }
  }
}
