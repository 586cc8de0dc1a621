/*
 * Supplies the sequence framework with the command-specific parts it needs for database reads and
 * writes: the info entity class, one implementation entry pairing the command block and blob
 * entity classes, sequence constructors, value arrays and blocks. The implementation map is built
 * once in a static initializer, keyed by the command class, so every info resolves to that same
 * entry. Blocks come only from the async path, either from a value list or from a result set row.
 * The sync value and sync block methods throw TsIllegalStateRtException. Sequence creation hands
 * off to the matching S5CommandSequence constructor, with or without a caller-supplied lock.
 */
package ru.miverex.s5.server.services.commands.sequences;

import java.sql.ResultSet;
import java.util.List;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.sequences.ISequenceEdit;
import ru.miverex.s5.common.sequences.ISequenceImplementation;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlock;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceFactory;
import ru.miverex.s5.server.services.commands.S5Command;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Фабрика последовательностей значений {@link S5Command}, читаемых/записываемых в БД.
 */
class S5CommandSequenceFactory
    extends S5SequenceFactory<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> {

  // --------------------------------------------------------------------------------------
  // Implementations store
  //
  private final static Class<?> implementaionKey = S5Command.class;

  /**
   * Filled once during class initialization and only read afterwards, by implementations() and
   * implementation().
   */
  private static IMap<Class<?>, ISequenceImplementation<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command>> implementations;
  static {
    IMapEdit<Class<?>, ISequenceImplementation<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command>> impls =
        new ElemMap<>();

    // addImpl is not declared here and is not statically imported, so it comes from the base
    // factory; it registers the block and blob entity classes under the command class key.
    addImpl( impls, implementaionKey, S5CommandBlockEntity.class, S5CommandBlobEntity.class );

    implementations = impls;
  }

  // --------------------------------------------------------------------------------------
  // Sequence factory interface
  //
  @Override
  public Class<S5CommandSequenceInfoEntity> infoImplementation() {
    return S5CommandSequenceInfoEntity.class;
  }

  @Override
  public IList<ISequenceImplementation<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command>> implementations() {
    // With one registered key, the returned list holds a single implementation.
    return implementations.values();
  }

  @Override
  public ISequenceImplementation<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> implementation(
      ICommandSequenceInfo aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    // The info is only null-checked, and its content plays no part in the choice, because the
    // lookup always uses the one fixed key.
    return implementations.getByKey( implementaionKey );
  }

  @Override
  public ISequenceEdit<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> createSequence(
      S5CommandSequenceInfoEntity aInfo, IQueryInterval aInterval,
      IList<ISequenceBlock<S5Command>> aBlocks ) {
    // The overloads without a lock rely on the S5CommandSequence constructor, which creates a new
    // S5Lockable for each sequence.
    return new S5CommandSequence( aInfo, aInterval, aBlocks );
  }

  @Override
  public ISequenceEdit<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> createSequence(
      S5CommandSequenceInfoEntity aInfo, IQueryInterval aInterval,
      IList<ISequenceBlock<S5Command>> aBlocks, S5Lockable aLock ) {
    return new S5CommandSequence( aInfo, aInterval, aBlocks, aLock );
  }

  @Override
  public ISequenceEdit<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> createSequence(
      S5CommandSequenceInfoEntity aInfo, IQueryInterval aInterval,
      List<ISequenceBlock<S5Command>> aBlocks ) {
    return new S5CommandSequence( aInfo, aInterval, aBlocks );
  }

  @Override
  public ISequenceEdit<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> createSequence(
      S5CommandSequenceInfoEntity aInfo, IQueryInterval aInterval,
      List<ISequenceBlock<S5Command>> aBlocks, S5Lockable aLock ) {
    return new S5CommandSequence( aInfo, aInterval, aBlocks, aLock );
  }

  @Override
  public S5Command[] createValueArray( ICommandSequenceInfo aInfo, int aSize ) {
    // The elements start as null, and the caller fills them.
    return new S5Command[aSize];
  }

  @Override
  public Object getSyncDefaultValue( ICommandSequenceInfo aInfo ) {
    // Command sequences are handled only as async sequences, so asking for a sync default value
    // fails at once.
    throw new TsIllegalStateRtException();
  }

  @Override
  public Object getSyncNullValue( ICommandSequenceInfo aInfo ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public ISequenceBlockEdit<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> createSyncBlock(
      ICommandSequenceInfo aInfo, IList<S5Command> aValues ) {
    throw new TsIllegalStateRtException();
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public ISequenceBlockEdit<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> createAsyncBlock(
      ICommandSequenceInfo aInfo, IList<S5Command> aValues ) {
    // The cast requires the info to be an S5CommandSequenceInfoEntity; any other
    // ICommandSequenceInfo implementation raises ClassCastException here.
    return S5CommandBlockEntity.create( (S5CommandSequenceInfoEntity)aInfo, aValues );
  }

  @Override
  public ISequenceBlockEdit<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> createBlock( Class<? extends S5SequenceBlock<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command, ?, ?>> aBlockImplClass,
      ResultSet aResultSet ) {
    // Builds the block entity from the current row of the result set.
    return new S5CommandBlockEntity( aResultSet );
  }

}
