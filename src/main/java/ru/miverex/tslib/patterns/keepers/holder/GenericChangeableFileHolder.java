package ru.miverex.tslib.patterns.keepers.holder;

import ru.miverex.tslib.patterns.keepers.IKeepableEntity;
import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;
import ru.miverex.tslib.utils.misc.GenericChangeListenersHolder;
import ru.miverex.tslib.utils.misc.IGenericChangeEventProducer;

/**
 * AbstractEntityFileHolder implementation for entities that fire {@link IGenericChangeEventProducer} events and whose
 * contents are cleared by {@link ITsClearableCollection#clear()}.
 *
 * @param <E> type of edited entity
 */
public class GenericChangeableFileHolder<E extends IGenericChangeEventProducer & IKeepableEntity & ITsClearableCollection>
    extends AbstractEntityFileHolder<E> {

  /**
   * A single instance is kept so that doClose() removes the same listener the constructor added.
   */
  private final GenericChangeListenersHolder genericChangeListenersHolder;

  /**
   * Creates the file holder.
   * <p>
   *
   * @param aEntity E - edited content
   */
  public GenericChangeableFileHolder( E aEntity ) {
    super( aEntity );
    // inner listener marks the entity as altered on any change
    genericChangeListenersHolder = new GenericChangeListenersHolder( this ) {

      @Override
      public void onGenericChanged( Object aSource ) {
        // The holder is marked altered before the base handler runs, so anything it notifies
        // already sees isAltered() return true.
        informOnEntityChange();
        super.onGenericChanged( aSource );
      }
    };
    entity().addGenericChangeListener( genericChangeListenersHolder );
  }

  // --------------------------------------------------------------------------------------------------------
  // AbstractEntityFileHolder's implementaton
  //

  @Override
  public void doClose() {
    entity().removeGenericChangeListener( genericChangeListenersHolder );
  }


  // --------------------------------------------------------------------------------------------------------
  // API
  //

  /**
   * Clears the <b>content</b> and sets the internal flags in avaliable states (file is not set, no changes has been
   * done).
   * <p>
   */
  public void newContent() {
    // Order matters here. If clearing fires a change event, that marks the entity altered, so the
    // flag is reset last and the holder ends with no file and not altered.
    entity().clear();
    resetFileDefined();
    resetAlteredState();
  }

}
