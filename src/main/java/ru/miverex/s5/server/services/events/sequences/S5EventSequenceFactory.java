/*
 * Sequence factory for events. It registers one implementation, S5EventBlockEntity blocks with
 * S5EventBlobEntity blobs, under the S5Event class key in a static map, and hands that same
 * implementation to every info. Sequences are built as S5EventSequence. Only the asynchronous form
 * is supported: the sync-value and sync-block hooks throw TsIllegalStateRtException, while
 * createAsyncBlock and createBlock build S5EventBlockEntity.
 */
package ru.miverex.s5.server.services.events.sequences;

import java.sql.ResultSet;
import java.util.List;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.sequences.ISequenceEdit;
import ru.miverex.s5.common.sequences.ISequenceImplementation;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.common.services.events.sequences.IEventSequenceInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlock;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceFactory;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.time.IQueryInterval;

class S5EventSequenceFactory
    extends S5SequenceFactory<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event> {

  /**
   * The same key is used to register the implementation in the static block and to look it up in
   * implementation().
   */
  private final static Class<?> implementaionKey = S5Event.class;

  private static IMap<Class<?>, ISequenceImplementation<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>> implementations;

  // ------------------------------------------------------------------------------------
  // Статическая инициализация
  //
  static {
    // The map is filled once when the class loads, and is assigned to the static field only after
    // registration is done.
    IMapEdit<Class<?>, ISequenceImplementation<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>> impls =
        new ElemMap<>();

    // Registers the event block and blob entity classes under implementaionKey, the key that
    // implementation() reads.
    addImpl( impls, implementaionKey, S5EventBlockEntity.class, S5EventBlobEntity.class );

    implementations = impls;
  }

  // ------------------------------------------------------------------------------------
  // Переопределение методов (предок ISequenceFactory)
  //
  @Override
  public Class<S5EventSequenceInfoEntity> infoImplementation() {
    return S5EventSequenceInfoEntity.class;
  }

  @Override
  public IList<ISequenceImplementation<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>>
      implementations() {
    return implementations.values();
  }

  @Override
  public ISequenceImplementation<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>
      implementation( IEventSequenceInfo aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    // aInfo is checked for null but otherwise ignored: every event sequence, whatever its object
    // or class, gets the implementation under S5Event.class.
    return implementations.getByKey( implementaionKey );
  }

  @Override
  public ISequenceEdit<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>
      createSequence( S5EventSequenceInfoEntity aInfo, IQueryInterval aInterval,
          IList<ISequenceBlock<S5Event>> aBlocks ) {
    // Each createSequence overload calls the matching S5EventSequence constructor. The overloads
    // without a lock give the sequence its own new S5Lockable.
    return new S5EventSequence( aInfo, aInterval, aBlocks );
  }

  @Override
  public ISequenceEdit<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>
      createSequence( S5EventSequenceInfoEntity aInfo, IQueryInterval aInterval,
          IList<ISequenceBlock<S5Event>> aBlocks, S5Lockable aLock ) {
    return new S5EventSequence( aInfo, aInterval, aBlocks, aLock );
  }

  @Override
  public ISequenceEdit<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>
      createSequence( S5EventSequenceInfoEntity aInfo, IQueryInterval aInterval,
          List<ISequenceBlock<S5Event>> aBlocks ) {
    return new S5EventSequence( aInfo, aInterval, aBlocks );
  }

  @Override
  public ISequenceEdit<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>
      createSequence( S5EventSequenceInfoEntity aInfo, IQueryInterval aInterval,
          List<ISequenceBlock<S5Event>> aBlocks, S5Lockable aLock ) {
    return new S5EventSequence( aInfo, aInterval, aBlocks, aLock );
  }

  @Override
  public S5Event[] createValueArray( IEventSequenceInfo aInfo, int aSize ) {
    // Returns an array of aSize null slots. aInfo plays no part, since every event sequence holds
    // S5Event.
    return new S5Event[aSize];
  }

  @Override
  public Object getSyncDefaultValue( IEventSequenceInfo aInfo ) {
    // Events have no synchronous form, so there is no default or null value for gap filling, and
    // reaching these hooks is an illegal state.
    throw new TsIllegalStateRtException();
  }

  @Override
  public Object getSyncNullValue( IEventSequenceInfo aInfo ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public ISequenceBlockEdit<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>
      createSyncBlock( IEventSequenceInfo aInfo, IList<S5Event> aValues ) {
    // Sync blocks are refused in the same way; only asynchronous blocks are built.
    throw new TsIllegalStateRtException();
  }

  @Override
  public ISequenceBlockEdit<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>
      createAsyncBlock( IEventSequenceInfo aInfo, IList<S5Event> aValues ) {
    // The cast requires the info to be an S5EventSequenceInfoEntity; any other IEventSequenceInfo
    // ends in a ClassCastException.
    return S5EventBlockEntity.create( (S5EventSequenceInfoEntity)aInfo, aValues );
  }

  @Override
  public ISequenceBlockEdit<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>
      createBlock( Class<? extends S5SequenceBlock<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event, ?, ?>> aBlockImplClass,
          ResultSet aResultSet ) {
    // The requested implementation class is not consulted; every row is read as an
    // S5EventBlockEntity, matching the single registered implementation.
    return new S5EventBlockEntity( aResultSet );
  }

}
