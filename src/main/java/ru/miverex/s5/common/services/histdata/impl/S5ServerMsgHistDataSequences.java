package ru.miverex.s5.common.services.histdata.impl;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.time.TimeUtils;

/**
 * Серверное сообщение с последовательностями исторических данных
 *
 */
public class S5ServerMsgHistDataSequences
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final String                        id;
  private final IIntList                      indexes;
  private final IList<IHistDataSequence> sequences;

  /**
   * Конструктор сообщения.
   *
   * @param aId {@link String} - идентификатор объекта подписки
   * @param aIndexes {@link IIntList} - список индексов
   * @param aSequences {@link IList}&lt;{@link IHistDataSequence}&gt; - список последовательностей значений данных,
   *          конкретные данные не копируются!!
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException идентификатор не прошел валидацию
   */
  public S5ServerMsgHistDataSequences( String aId, IIntList aIndexes, IList<IHistDataSequence> aSequences ) {
    // aId is not in checkNulls. It is checked only by StridUtils.checkValidIdPath.
    TsNullArgumentRtException.checkNulls( aIndexes, aSequences );
    StridUtils.checkValidIdPath( aId );
    id = aId;
    // The message keeps its own new lists, so later changes to the caller's lists do not reach it.
    // The sequence objects inside are shared, as the Javadoc warns.
    indexes = new IntArrayList( aIndexes );
    sequences = new ElemArrayList<>( aSequences );
  }

  /**
   * Возвращает идентификатор объекта подписки.
   *
   * @return String - идентификатор объекта подписки
   */
  public String id() {
    return id;
  }

  /**
   * Возвращает список индексов.
   *
   * @return {@link IIntList} - список индексов
   */
  public IIntList indexes() {
    return indexes;
  }

  /**
   * Возвращает последовательности значений данных
   *
   * @return {@link IList}&lt;{@link IHistDataSequence}&gt; - последовательности
   */
  public IList<IHistDataSequence> sequences() {
    return sequences;
  }

  // ------------------------------------------------------------------------------------
  // Метод объекта Object
  //
  @Override
  public String toString() {
    // With no sequences the overall interval is undefined, and only the index count is shown.
    if( sequences.size() == 0 ) {
      return getClass().getSimpleName() +
          " (  interval: UNDEF" +
          ", size: " +
          indexes.size() +
          " )";
    }
    // The overall interval spans the earliest start and the latest end of all sequences. Example:
    // [10, 20] and [5, 15] give 5..20.
    long startTime = sequences.get( 0 ).interval().startTime();
    long endTime = sequences.get( 0 ).interval().endTime();
    for( int index = 1, n = sequences.size(); index < n; index++ ) {
      IHistDataSequence sequence = sequences.get( index );
      long nextStartTime = sequence.interval().startTime();
      long nextEndTime = sequence.interval().endTime();
      if( nextStartTime < startTime ) {
        startTime = nextStartTime;
      }
      if( nextEndTime > endTime ) {
        endTime = nextEndTime;
      }
    }
    // size is the number of indexes, not the number of values.
    return getClass().getSimpleName() +
        " ( interval: " +
        TimeUtils.intervalToString( startTime, endTime ) +
        ", size: " +
        indexes.size() +
        " )";
  }

}
