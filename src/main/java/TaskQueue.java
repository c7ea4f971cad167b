/*
 * A worker base class that runs one background thread, if canStart allows it. The thread first
 * hands every posted event to handle in FIFO order, then calls step once per pending count while
 * enabled. It sleeps on the object's monitor only when both the queue and the pending count are
 * empty, and post wakes it.
 */
import java.util.Vector;

abstract class TaskQueue implements Runnable {
   /**
    * Posted events waiting for handle, oldest first.
    */
   protected final Vector queue;
   protected MessageListener owner;
   protected ScreenEventListener listener;
   protected String port;
   protected volatile boolean stopped;
   /**
    * Number of step calls still owed; the worker decrements it once per step.
    */
   protected volatile int pendingCount;
   protected volatile boolean enabled;

   protected TaskQueue() {
      this.queue = new Vector();
      this.owner = null;
      this.listener = null;
      this.port = null;
      this.stopped = false;
      this.pendingCount = 0;
      this.enabled = true;
   }

   /**
    * The owner, listener and port are stored before canStart is asked, so subclasses can check
    * them. When canStart returns false, no thread is started.
    */
   public void start(MessageListener owner, ScreenEventListener listener, String port) {
      this.owner = owner;
      this.listener = listener;
      this.port = port;
      if (this.canStart()) {
         (new Thread(this)).start();
      }

   }

   /**
    * The thread sleeps only when both the queue and the pending count are zero. The stopped flag
    * is checked again after waking, so a stop that arrives during the wait ends the loop.
    */
   public void run() {
      while(!this.stopped) {
         synchronized(this) {
            if (this.queue.size() == 0) {
               if (this.pendingCount == 0) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                  }
               }
            }
         }

         if (this.stopped) {
            break;
         }

         while(this.queue.size() > 0) {
            // Each event is removed only after handle returns, so it stays at the head of the
            // queue while it is being handled.
            this.handle((ScreenEvent)this.queue.firstElement());
            this.queue.removeElementAt(0);
         }

         // Turning enabled off stops stepping after the current step and leaves the remaining
         // count for later.
         while(this.enabled && this.pendingCount > 0) {
            this.step();
            synchronized(this) {
               --this.pendingCount;
            }
         }
      }

   }

   protected abstract boolean canStart();

   protected abstract void handle(ScreenEvent task);

   protected abstract void step();

   /**
    * A null first argument queues nothing but still wakes the worker, for example after
    * pendingCount has been raised.
    */
   void post(String first, String second) {
      if (first != null) {
         ScreenEvent task = new ScreenEvent(first, second);
         this.queue.addElement(task);
      }

      synchronized(this) {
         this.notify();
      }

   }

   void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
}
