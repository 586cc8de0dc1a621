package ru.miverex.s5.server.services.histdata.sequences;

import java.util.List;

import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequenceEdit;
import ru.miverex.s5.server.impl.sequences.impl.S5Sequence;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Последовательность исторических значений {@link TemporalAtomicValue} данного.
 * <p>
 * Импорт значений ({@link #setImportTime(long)}, {@link #hasImport()}, {@link #nextImport()}) проходит по импортерам
 * блоков {@link IHistDataBlock} в пределах интервала последовательности.
 */
public class S5HistDataSequence
    extends S5Sequence<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue>
    implements IHistDataSequenceEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Индекс блока импорта
   */
  private transient int importBlock;

  /**
   * Индекс следующего импортируемого значения в блоке
   */
  private transient int importIndex;

  /**
   * Создаёт экземпляр объекта, инициализированный значениями.
   *
   * @param aInfo {@link S5HistDataInfoEntity} описание последовательности
   * @param aInterval {@link IQueryInterval} интервал последовательности
   * @param aBlocks {@link List} блоки значений
   */
  public S5HistDataSequence( S5HistDataInfoEntity aInfo, IQueryInterval aInterval,
      List<ISequenceBlock<TemporalAtomicValue>> aBlocks ) {
    this( aInfo, aInterval, aBlocks, new S5Lockable() );
  }

  /**
   * Создаёт экземпляр объекта, инициализированный значениями.
   *
   * @param aInfo {@link S5HistDataInfoEntity} описание последовательности
   * @param aInterval {@link IQueryInterval} интервал последовательности
   * @param aBlocks {@link IList} блоки значений
   */
  public S5HistDataSequence( S5HistDataInfoEntity aInfo, IQueryInterval aInterval,
      IList<ISequenceBlock<TemporalAtomicValue>> aBlocks ) {
    this( aInfo, aInterval, aBlocks, new S5Lockable() );
  }

  /**
   * Создаёт экземпляр объекта, инициализированный значениями.
   *
   * @param aInfo {@link S5HistDataInfoEntity} описание последовательности
   * @param aInterval {@link IQueryInterval} интервал последовательности
   * @param aBlocks {@link List} блоки значений
   * @param aLock {@link S5Lockable} блокировка
   */
  public S5HistDataSequence( S5HistDataInfoEntity aInfo, IQueryInterval aInterval,
      List<ISequenceBlock<TemporalAtomicValue>> aBlocks, S5Lockable aLock ) {
    super( aInfo, aInterval, aBlocks, aLock );
  }

  /**
   * Создаёт экземпляр объекта, инициализированный значениями.
   *
   * @param aInfo {@link S5HistDataInfoEntity} описание последовательности
   * @param aInterval {@link IQueryInterval} интервал последовательности
   * @param aBlocks {@link IList} блоки значений
   * @param aLock {@link S5Lockable} блокировка
   */
  public S5HistDataSequence( S5HistDataInfoEntity aInfo, IQueryInterval aInterval,
      IList<ISequenceBlock<TemporalAtomicValue>> aBlocks, S5Lockable aLock ) {
    super( aInfo, aInterval, aBlocks, aLock );
  }

  /**
   * Создаёт экземпляр объекта по исходной последовательности.
   *
   * @param aSource {@link IHistDataSequence} исходная последовательность
   */
  public S5HistDataSequence( IHistDataSequence aSource ) {
    super( TsNullArgumentRtException.checkNull( aSource ) );
  }

  // ------------------------------------------------------------------------------------
  // IHistDataSequence
  //
  @Override
  public void setImportTime( long aImportTime ) {
    long time = Math.max( aImportTime, interval().startTime() );
    importBlock = blockCount();
    importIndex = 0;
    for( int index = 0, n = blockCount(); index < n; index++ ) {
      IHistDataBlock block = (IHistDataBlock)block( index );
      int valueIndex = block.firstByTime( time );
      if( valueIndex >= 0 ) {
        block.setImportTime( time );
        importBlock = index;
        importIndex = valueIndex;
        return;
      }
    }
  }

  @Override
  public boolean hasImport() {
    int count = blockCount();
    while( importBlock < count && importIndex >= block( importBlock ).size() ) {
      if( ++importBlock < count ) {
        IHistDataBlock block = (IHistDataBlock)block( importBlock );
        block.setImportTime( block.startTime() );
      }
      importIndex = 0;
    }
    return importBlock < count && block( importBlock ).timestamp( importIndex ) <= interval().endTime();
  }

  @Override
  public ITemporalValueImporter nextImport() {
    if( !hasImport() ) {
      return null;
    }
    importIndex++;
    return ((IHistDataBlock)block( importBlock )).nextImport();
  }

  // ------------------------------------------------------------------------------------
  // IHistDataSequenceEdit
  //
  @Override
  public void updateInfoId( Long aNewInfoId ) {
    TsNullArgumentRtException.checkNull( aNewInfoId );
    IHistDataInfo info = info();
    S5HistDataInfoEntity newInfo = new S5HistDataInfoEntity( aNewInfoId.longValue(), info.objId() );
    newInfo.setDataId( info.dataId() );
    newInfo.setType( info.type() );
    if( info.isSync() ) {
      newInfo.setDataDelta( info.syncDataDelta() );
    }
    newInfo.setBlockSizeMax( info.blockSizeMax() );
    newInfo.setValueSizeMax( info.valueSizeMax() );
    newInfo.setExpectedValuesCount( info.expectedValuesCount() );
    updateInfo( newInfo );
  }

  @Override
  public void updateInfo( S5HistDataInfoEntity aNewInfo ) {
    setInfo( aNewInfo );
  }

  // ------------------------------------------------------------------------------------
  // S5Sequence
  //
  @Override
  protected ISequenceFactory<IHistDataInfo, S5HistDataInfoEntity, TemporalAtomicValue> doGetFactory() {
    return S5HistDataSequencesUtils.createFactory();
  }

}
