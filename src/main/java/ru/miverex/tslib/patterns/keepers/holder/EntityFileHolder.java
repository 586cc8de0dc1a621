package ru.miverex.tslib.patterns.keepers.holder;

import ru.miverex.tslib.patterns.entityeditor.IModifyableEntity;
import ru.miverex.tslib.patterns.entityeditor.IModifyableEntityChangeListener;
import ru.miverex.tslib.patterns.keepers.IKeepableEntity;

/**
 * The general implementation of file holder for specified modifyable and keepable to the file entity.
 *
 * @param <E> {@link IModifyableEntity} and {@link IKeepableEntity} - type of the modifyable and keepale entity
 *
 */
@Deprecated
public class EntityFileHolder<E extends IModifyableEntity<E> & IKeepableEntity>
    extends AbstractEntityFileHolder<E>
    implements IModifyableEntityChangeListener<E> {

  /**
   * Creates the holder for specified entity.
   *
   * @param aEntity E - the entity
   */
  public EntityFileHolder( E aEntity ) {
    // The holder registers itself on the entity at construction, so close() must be called to
    // remove it.
    super( aEntity );
    entity().addModifyableItemChangeListener( this );
  }

  /**
   * Every modification of the entity marks the holder altered.
   */
  @Override
  public void onModifyableItemChanged( IModifyableEntity<E> aSource ) {
    // call the inherited class method to inform on entity modification
    informOnEntityChange();
  }

  @Override
  protected void doClose() {
    // remove modify listener from the entity
    entity().removeModifyableItemChangeListener( this );
  }

}
