/*
 * Maps each pair of atomic type and synchronous flag to the block and blob entity classes that
 * store it, and builds sequences, blocks and value arrays for a given data info. A static
 * initializer registers twelve pairs into two static maps. implementations, keyed by the string
 * from key(), serves implementation() and implementations(). creators, keyed by block class,
 * serves createBlock() for a database row. The per-type switches for value arrays, default values,
 * null markers and block creation dispatch on the atomic type read through type(), and throw for
 * NONE. Each createSequence overload returns an S5HistDataSequence.
 */
package ru.miverex.s5.server.services.histdata.sequences;

import java.nio.ByteBuffer;
import java.sql.ResultSet;
import java.util.List;
import java.util.function.Function;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceBlockEdit;
import ru.miverex.s5.common.sequences.ISequenceEdit;
import ru.miverex.s5.common.sequences.ISequenceImplementation;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlob;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceBlock;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceFactory;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Фабрика последовательностей исторических данных, читаемых/записываемых в БД.
 * <p>
 * Реализации (классы блоков и blob-ов) выбираются по атомарному типу данного и признаку синхронности.
 */
class S5HistDataSequenceFactory
    extends S5SequenceFactory<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> {

  /**
   * Keyed by key(type, sync) and filled only by the static block below. Because the map is static,
   * all factory instances share it.
   */
  private static final IMapEdit<String, ISequenceImplementation<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue>> implementations =
      new ElemMap<>();

  /**
   * Maps each block entity class to its ResultSet constructor, so createBlock can rebuild a block
   * of whichever registered class the caller names.
   */
  private static final IMapEdit<Class<?>, Function<ResultSet, ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue>>> creators =
      new ElemMap<>();

  static {
    // Six atomic types, each registered once as synchronous and once as asynchronous, give twelve
    // registrations. Each add call writes one entry into each of the two maps. The switches below
    // cover the same six types plus NONE.
    add( EAtomicType.BOOLEAN, true, S5HistDataSyncBooleanEntity.class, S5HistDataSyncBooleanBlobEntity.class,
        S5HistDataSyncBooleanEntity::new );
    add( EAtomicType.INTEGER, true, S5HistDataSyncIntegerEntity.class, S5HistDataSyncIntegerBlobEntity.class,
        S5HistDataSyncIntegerEntity::new );
    add( EAtomicType.FLOATING, true, S5HistDataSyncFloatEntity.class, S5HistDataSyncFloatBlobEntity.class,
        S5HistDataSyncFloatEntity::new );
    add( EAtomicType.STRING, true, S5HistDataSyncStringEntity.class, S5HistDataSyncStringBlobEntity.class,
        S5HistDataSyncStringEntity::new );
    add( EAtomicType.TIMESTAMP, true, S5HistDataSyncTimestampEntity.class, S5HistDataSyncTimestampBlobEntity.class,
        S5HistDataSyncTimestampEntity::new );
    add( EAtomicType.MIME, true, S5HistDataSyncMIMEEntity.class, S5HistDataSyncMIMEBlobEntity.class,
        S5HistDataSyncMIMEEntity::new );
    add( EAtomicType.BOOLEAN, false, S5HistDataAsyncBooleanEntity.class, S5HistDataAsyncBooleanBlobEntity.class,
        S5HistDataAsyncBooleanEntity::new );
    add( EAtomicType.INTEGER, false, S5HistDataAsyncIntegerEntity.class, S5HistDataAsyncIntegerBlobEntity.class,
        S5HistDataAsyncIntegerEntity::new );
    add( EAtomicType.FLOATING, false, S5HistDataAsyncFloatEntity.class, S5HistDataAsyncFloatBlobEntity.class,
        S5HistDataAsyncFloatEntity::new );
    add( EAtomicType.STRING, false, S5HistDataAsyncStringEntity.class, S5HistDataAsyncStringBlobEntity.class,
        S5HistDataAsyncStringEntity::new );
    add( EAtomicType.TIMESTAMP, false, S5HistDataAsyncTimestampEntity.class, S5HistDataAsyncTimestampBlobEntity.class,
        S5HistDataAsyncTimestampEntity::new );
    add( EAtomicType.MIME, false, S5HistDataAsyncMIMEEntity.class, S5HistDataAsyncMIMEBlobEntity.class,
        S5HistDataAsyncMIMEEntity::new );
  }

  // ------------------------------------------------------------------------------------
  // ISequenceFactory
  //
  @Override
  public Class<S5HistDataInfoEntity> infoImplementation() {
    return S5HistDataInfoEntity.class;
  }

  @Override
  public IList<ISequenceImplementation<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue>> implementations() {
    return implementations.values();
  }

  @Override
  public ISequenceImplementation<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> implementation(
      IHistDataInfo aInfo ) {
    TsNullArgumentRtException.checkNull( aInfo );
    // The lookup key joins the type id with ".sync" or ".async", so a synchronous and an
    // asynchronous info of the same type resolve to different implementations.
    return implementations.getByKey( key( type( aInfo ), aInfo.isSync() ) );
  }

  @Override
  public ISequenceEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> createSequence(
      S5HistDataInfoEntity aInfo, IQueryInterval aInterval, IList<ISequenceBlock<TemporalAtomicValue>> aBlocks ) {
    return new S5HistDataSequence( aInfo, aInterval, aBlocks );
  }

  @Override
  public ISequenceEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> createSequence(
      S5HistDataInfoEntity aInfo, IQueryInterval aInterval, IList<ISequenceBlock<TemporalAtomicValue>> aBlocks,
      S5Lockable aLock ) {
    return new S5HistDataSequence( aInfo, aInterval, aBlocks, aLock );
  }

  @Override
  public ISequenceEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> createSequence(
      S5HistDataInfoEntity aInfo, IQueryInterval aInterval, List<ISequenceBlock<TemporalAtomicValue>> aBlocks ) {
    return new S5HistDataSequence( aInfo, aInterval, aBlocks );
  }

  @Override
  public ISequenceEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> createSequence(
      S5HistDataInfoEntity aInfo, IQueryInterval aInterval, List<ISequenceBlock<TemporalAtomicValue>> aBlocks,
      S5Lockable aLock ) {
    return new S5HistDataSequence( aInfo, aInterval, aBlocks, aLock );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public <BLOB_ARRAY> BLOB_ARRAY createValueArray( IHistDataInfo aInfo, int aSize ) {
    // The element type follows what each block keeps in its blob: bytes for BOOLEAN, long for both
    // INTEGER and TIMESTAMP, double for FLOATING, String for STRING, ByteBuffer for MIME. The cast
    // is unchecked, so the caller's BLOB_ARRAY must match the info's type.
    return (BLOB_ARRAY)switch( type( aInfo ) ) {
      case BOOLEAN -> new byte[aSize];
      case INTEGER, TIMESTAMP -> new long[aSize];
      case FLOATING -> new double[aSize];
      case STRING -> new String[aSize];
      case MIME -> new ByteBuffer[aSize];
      case NONE -> throw new TsIllegalArgumentRtException();
    };
  }

  @Override
  public Object getSyncDefaultValue( IHistDataInfo aInfo ) {
    // Each default is the zero of the blob element type chosen in createValueArray: byte 0, long
    // 0, double 0, an empty string, or an empty buffer.
    return switch( type( aInfo ) ) {
      case BOOLEAN -> Byte.valueOf( (byte)0 );
      case INTEGER, TIMESTAMP -> Long.valueOf( 0 );
      case FLOATING -> Double.valueOf( 0 );
      case STRING -> ""; //$NON-NLS-1$
      case MIME -> ByteBuffer.allocate( 0 );
      case NONE -> throw new TsIllegalArgumentRtException();
    };
  }

  @Override
  public Object getSyncNullValue( IHistDataInfo aInfo ) {
    // These markers agree with the block entities' NULL_VALUE constants: byte -1 as in
    // S5HistDataSyncBooleanEntity, and Long.MIN_VALUE + 1 as in S5HistDataAsyncTimestampEntity.
    // FLOATING uses NaN, while STRING and MIME use null.
    return switch( type( aInfo ) ) {
      case BOOLEAN -> Byte.valueOf( (byte)-1 );
      case INTEGER, TIMESTAMP -> Long.valueOf( Long.MIN_VALUE + 1 );
      case FLOATING -> Double.valueOf( Double.NaN );
      case STRING, MIME -> null;
      case NONE -> throw new TsIllegalArgumentRtException();
    };
  }

  @Override
  public ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> createSyncBlock(
      IHistDataInfo aInfo, IList<TemporalAtomicValue> aValues ) {
    // The cast requires aInfo to be an S5HistDataInfoEntity. Any other IHistDataInfo
    // implementation raises ClassCastException before the switch runs.
    S5HistDataInfoEntity info = (S5HistDataInfoEntity)aInfo;
    // The per-type create methods shown here reject an empty list and an info that is not
    // synchronous.
    return switch( type( aInfo ) ) {
      case BOOLEAN -> S5HistDataSyncBooleanEntity.create( info, aValues );
      case INTEGER -> S5HistDataSyncIntegerEntity.create( info, aValues );
      case FLOATING -> S5HistDataSyncFloatEntity.create( info, aValues );
      case STRING -> S5HistDataSyncStringEntity.create( info, aValues );
      case TIMESTAMP -> S5HistDataSyncTimestampEntity.create( info, aValues );
      case MIME -> S5HistDataSyncMIMEEntity.create( info, aValues );
      case NONE -> throw new TsIllegalArgumentRtException();
    };
  }

  @Override
  public ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> createAsyncBlock(
      IHistDataInfo aInfo, IList<TemporalAtomicValue> aValues ) {
    S5HistDataInfoEntity info = (S5HistDataInfoEntity)aInfo;
    // Same dispatch as createSyncBlock, but the Async create methods shown reject an info that is
    // synchronous.
    return switch( type( aInfo ) ) {
      case BOOLEAN -> S5HistDataAsyncBooleanEntity.create( info, aValues );
      case INTEGER -> S5HistDataAsyncIntegerEntity.create( info, aValues );
      case FLOATING -> S5HistDataAsyncFloatEntity.create( info, aValues );
      case STRING -> S5HistDataAsyncStringEntity.create( info, aValues );
      case TIMESTAMP -> S5HistDataAsyncTimestampEntity.create( info, aValues );
      case MIME -> S5HistDataAsyncMIMEEntity.create( info, aValues );
      case NONE -> throw new TsIllegalArgumentRtException();
    };
  }

  @Override
  public ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> createBlock(
      Class<? extends S5SequenceBlock<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue, ?, ?>> aBlockImplClass,
      ResultSet aResultSet ) {
    TsNullArgumentRtException.checkNulls( aBlockImplClass, aResultSet );
    // aBlockImplClass should be one of the twelve block classes registered in the static block,
    // since creators holds only those keys.
    return creators.getByKey( aBlockImplClass ).apply( aResultSet );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private static void add( EAtomicType aType, boolean aSync,
      Class<? extends S5SequenceBlock<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue, ?, ?>> aBlock,
      Class<? extends S5SequenceBlob<?, ?, ?>> aBlob,
      Function<ResultSet, ISequenceBlockEdit<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue>> aCreator ) {
    // Registers the block and blob classes under the string key through the base class addImpl. It
    // then records the row constructor under the block class, so both lookups stay in step.
    addImpl( implementations, key( aType, aSync ), aBlock, aBlob );
    creators.put( aBlock, aCreator );
  }

  private static String key( EAtomicType aType, boolean aSync ) {
    // For a type t, key(t, true) gives t.id() + ".sync" and key(t, false) gives t.id() + ".async".
    return aType.id() + (aSync ? ".sync" : ".async"); //$NON-NLS-1$ //$NON-NLS-2$
  }

  private static EAtomicType type( IHistDataInfo aInfo ) {
    // The atomic type is taken from the info's data type, not stored directly on the info.
    return aInfo.dataType().atomicType();
  }
}
