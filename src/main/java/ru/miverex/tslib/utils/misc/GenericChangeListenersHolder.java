package ru.miverex.tslib.utils.misc;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;
import ru.miverex.tslib.utils.logs.LoggerUtils;

/**
 * {@link IGenericChangeEventProducerEx} implementation. use it with your entity class.
 *
 */
public class GenericChangeListenersHolder
    implements IGenericChangeListener, IGenericChangeEventProducerEx {

  /**
   * Registration order is kept, and listeners are notified in that order.
   */
  private final IListEdit<IGenericChangeListener> listeners = new ElemLinkedBundleList<>();

  private final Object source;

  /**
   * A single flag, not a counter. Any number of pauseFiring calls are undone by one resumeFiring.
   */
  private boolean paused   = false;
  /**
   * Several fires while paused collapse into this one flag, so resume delivers at most one event.
   */
  private boolean wasEvent = false;

  /**
   * Constructor.
   *
   * @param aSource Object - source of firing events
   * @throws TsNullArgumentRtException aSource = <code>null</code>
   */
  public GenericChangeListenersHolder( Object aSource ) {
    // Every event carries this source, including events forwarded from other producers.
    TsNullArgumentRtException.checkNull( aSource );
    source = aSource;
  }

  /**
   * Sends the {@link IGenericChangeListener} message to all the listeners.
   * <p>
   * If firing paused by {@link #pauseFiring()} the message is not fired at all. Later you can use
   * {@link #resumeFiring(boolean)} to fire the message immediately if some changes took place.
   * <p>
   * If errors occur while calling {@link IGenericChangeListener#onGenericChanged(Object)} - they are logged to the error
   * logger using {@link LoggerUtils#errorLogger()}. But the error itself does not propagate upwards and does not interrupt
   * notifying listeners.
   */
  public void fireChangeEvent() {
    // Runs even when firing is paused or nobody is listening.
    beforeFireChangeEvent();
    if( paused ) {
      wasEvent = true;
      return;
    }
    if( listeners.isEmpty() ) {
      return;
    }
    // Iterates over a snapshot, so a listener that adds or removes listeners during notification
    // does not disturb this pass.
    IList<IGenericChangeListener> ll = new ElemArrayList<>( listeners );
    for( int i = 0, n = ll.size(); i < n; i++ ) {
      try {
        IGenericChangeListener l = ll.get( i );
        l.onGenericChanged( source );
      }
      catch( Exception ex ) {
        // A failing listener is logged and skipped. The remaining listeners are still notified.
        LoggerUtils.errorLogger().error( ex );
      }
    }
  }

  /**
   * Adds client listener.
   * <p>
   * If listener is already added - it is not added twice.
   *
   * @param aListener {@link IGenericChangeListener} - the listener to be added
   * @deprecated use {@link #addGenericChangeListener(IGenericChangeListener)} instead
   */
  @Deprecated
  public void addChangeListener( IGenericChangeListener aListener ) {
    // Duplicates are suppressed, so one remove call fully unregisters a listener.
    if( !listeners.hasElem( aListener ) ) {
      listeners.add( aListener );
    }
  }

  /**
   * Removes the client listener.
   *
   * @param aListener {@link IGenericChangeListener} - the listener to be removed
   * @deprecated use {@link #removeGenericChangeListener(IGenericChangeListener)} instead
   */
  @Deprecated
  public void removeChangeListener( IGenericChangeListener aListener ) {
    listeners.remove( aListener );
  }

  @Override
  public void pauseFiring() {
    paused = true;
  }

  @Override
  public void resumeFiring( boolean aFireDelayed ) {
    // Must be cleared before the delayed fire. Otherwise fireChangeEvent would only set wasEvent
    // again.
    paused = false;
    if( wasEvent ) {
      // Cleared even when aFireDelayed is false, so a pending event is discarded rather than kept
      // for later.
      wasEvent = false;
      if( aFireDelayed ) {
        fireChangeEvent();
      }
    }
  }

  /**
   * Removes all the listeners.
   */
  public void clearListeners() {
    listeners.clear();
  }

  // ------------------------------------------------------------------------------------
  // IGenericChangeListener
  //

  @Override
  public void onGenericChanged( Object aSource ) {
    // Re-fires with this holder's own source, not the incoming aSource.
    fireChangeEvent();
  }

  // ------------------------------------------------------------------------------------
  // To override
  //

  /**
   * Called at the very beginning of the {@link #fireChangeEvent()}.
   * <p>
   * Method does nothing, override to perform required processing.
   */
  protected void beforeFireChangeEvent() {
    // override
  }

  @Override
  public void addGenericChangeListener( IGenericChangeListener aListener ) {
    addChangeListener( aListener );
  }

  @Override
  public void removeGenericChangeListener( IGenericChangeListener aListener ) {
    removeChangeListener( aListener );
  }

}
