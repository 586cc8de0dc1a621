package ru.miverex.s5.client.services.histdata.offline;

import ru.miverex.s5.client.services.currdata.offline.S5AbstractOfflineRtData;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataSequence;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Исторические данные для сохранения в оффлайн кэше
 */
public final class S5OfflineHistData
    extends S5AbstractOfflineRtData {

  /**
   * The index list passed to super and the sequences list are parallel: entry i of one belongs
   * with entry i of the other.
   */
  private static final long serialVersionUID = 157157L;

  IQueryInterval            interval;

  private final IListEdit<IHistDataSequence> sequences;

  /**
   * Серверные данные
   *
   * @param aId String - id данных
   * @param aEditionNumber long - номер редакции данных
   * @param aIndexes {@link IIntList} - нумерация данных
   * @param aInterval {@link IQueryInterval} - временной интервал, за который сформированы данные
   * @param aSequences {@link IList}&lt;{@link IHistDataSequence}&gt; - последовательности данных
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aIndexes.size() != sequences.size()
   */
  public S5OfflineHistData( String aId, long aEditionNumber, IIntList aIndexes, IQueryInterval aInterval,
      IList<IHistDataSequence> aSequences ) {
    super( aId, aEditionNumber, aIndexes );
    TsNullArgumentRtException.checkNulls( aInterval, aSequences );
    // Enforces the parallel-list rule. With 3 indexes and 2 sequences, construction fails before
    // any state is set.
    TsIllegalArgumentRtException.checkFalse( aIndexes.size() == aSequences.size() );
    interval = aInterval;

    int size = aSequences.size();
    // The sequences list belongs to this object; each element is wrapped in S5HistDataSequence
    // rather than holding the caller's list.
    sequences = new ElemArrayList<>( size );
    for( int i = 0; i < size; i++ ) {
      IHistDataSequence sequence = aSequences.get( i );
      sequences.add( new S5HistDataSequence( sequence ) );
    }
  }

  /**
   * Возвращает интервал запрошенных данных
   *
   * @return {@link IQueryInterval} - интервал запрошенных данных
   */
  public IQueryInterval interval() {
    return interval;
  }

  /**
   * Возвращает последовательности данных
   *
   * @return {@link IList}&lt;{@link IHistDataSequence}&gt; - последовательности данных
   */
  public IList<IHistDataSequence> sequences() {
    return sequences;
  }

  @Override
  protected boolean doCheckRemove( int aIndex ) {
    return false;
  }

  @Override
  protected void doRemove( int aIndex ) {
    // Removes the sequence at the same position as the removed index, so both lists stay aligned.
    sequences.remove( aIndex );
  }

  @Override
  public boolean equals( Object aOldData ) {
    if( this == aOldData ) {
      return true;
    }
    if( aOldData == null ) {
      return false;
    }
    if( getClass() != aOldData.getClass() ) {
      return false;
    }
    S5OfflineHistData oldData = (S5OfflineHistData)aOldData;

    // новые последовательности должны включать временные интервалы старых
    int n = sequences.size();
    // Iterates over this object's sequences, so the other object must have at least as many
    // sequences.
    if( oldData.sequences.size() < n ) {
      return false;
    }
    for( int i = 0; i < n; i++ ) {
      IHistDataSequence newSequence = sequences.get( i );
      IHistDataSequence oldSequence = oldData.sequences.get( i );

      long newStartTime = newSequence.interval().startTime();
      long newEndTime = newSequence.interval().endTime();

      long oldStartTime = oldSequence.interval().startTime();
      long oldEndTime = oldSequence.interval().endTime();

      // The new interval must cover the old one. New [100,500] covers old [200,400] and passes;
      // new [150,500] against old [100,400] fails. The result depends on which object is the
      // receiver.
      boolean isInclude = newStartTime <= oldStartTime && newEndTime >= oldEndTime;

      if( !isInclude ) {
        return false;
      }
    }

    // Superclass fields are compared only after every interval check has passed.
    return super.equals( aOldData );
  }
}
