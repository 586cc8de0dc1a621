package ru.miverex.tslib.patterns.txtprojs.proj;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.notifyer.ITsCollectionChangeListener;
import ru.miverex.tslib.utils.misc.GenericChangeListenersHolder;
import ru.miverex.tslib.utils.misc.IGenericChangeListener;

/**
 * Base implementation of {@link IProjDataUnit}.
 * <p>
 * Any change of the unit content fires both the generic change event and the project content change event.
 * Subclasses subscribe {@link #collectionChangeListener} to the collections they keep.
 */
public abstract class AbstractProjDataUnit
    implements IProjDataUnit {

  private final GenericChangeListenersHolder                genericHolder    =
      new GenericChangeListenersHolder( this );
  private final IListEdit<ITsProjectContentChangeListener> contentListeners = new ElemArrayList<>();

  /**
   * Fires the change events on any change of a subscribed collection.
   */
  protected final ITsCollectionChangeListener collectionChangeListener = ( aSource, aOp, aItem ) -> fireChanged();

  /**
   * Fires the generic change event and notifies the project content change listeners.
   */
  protected void fireChanged() {
    genericHolder.fireChangeEvent();
    for( ITsProjectContentChangeListener l : new ElemArrayList<>( contentListeners ) ) {
      l.onContentChanged( this, false );
    }
  }

  // ------------------------------------------------------------------------------------
  // IProjDataUnit
  //

  @Override
  public void write( IDvWriter aDw ) {
    TsNullArgumentRtException.checkNull( aDw );
    doWrite( aDw );
  }

  @Override
  public void read( IDvReader aDr ) {
    TsNullArgumentRtException.checkNull( aDr );
    doRead( aDr );
  }

  @Override
  public void clear() {
    doClear();
  }

  @Override
  public void addGenericChangeListener( IGenericChangeListener aListener ) {
    genericHolder.addGenericChangeListener( aListener );
  }

  @Override
  public void removeGenericChangeListener( IGenericChangeListener aListener ) {
    genericHolder.removeGenericChangeListener( aListener );
  }

  @Override
  public void pauseFiring() {
    genericHolder.pauseFiring();
  }

  @Override
  public void resumeFiring( boolean aFireDelayed ) {
    genericHolder.resumeFiring( aFireDelayed );
  }

  @Override
  public void addProjectContentChangeListener( ITsProjectContentChangeListener aListener ) {
    if( !contentListeners.hasElem( aListener ) ) {
      contentListeners.add( aListener );
    }
  }

  @Override
  public void removeProjectContentChangeListener( ITsProjectContentChangeListener aListener ) {
    contentListeners.remove( aListener );
  }

  // ------------------------------------------------------------------------------------
  // To implement
  //

  /**
   * Removes all content.
   */
  protected abstract void doClear();

  /**
   * Writes the content.
   *
   * @param aDw {@link IDvWriter} - the writer
   */
  protected abstract void doWrite( IDvWriter aDw );

  /**
   * Reads the content written by {@link #doWrite(IDvWriter)}.
   *
   * @param aDr {@link IDvReader} - the reader
   */
  protected abstract void doRead( IDvReader aDr );

}
