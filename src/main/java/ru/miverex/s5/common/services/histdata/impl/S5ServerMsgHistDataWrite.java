package ru.miverex.s5.common.services.histdata.impl;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Серверное сообщение о записи исторических данных
 *
 */
public class S5ServerMsgHistDataWrite
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final String                        id;
  /**
   * The set revision the sender saw. It is stored as given and not checked here.
   */
  private final long                          editionNumber;
  private final IIntList                      indexes;
  private final IQueryInterval                interval;
  private final IList<IHistDataSequence> sequences;

  /**
   * Конструктор сообщения.
   *
   * @param aId {@link String} - идентификатор объекта подписки
   * @param aEditionNumber long - номер ревизии данных
   * @param aIndexes {@link IIntList} - список индексов
   * @param aInterval {@link IQueryInterval} - запрошиваемый временной интервал
   * @param aSequences {@link IList}&lt;{@link IHistDataSequence}&gt; - список последовательностей значений данных,
   *          конкретные данные не копируются!!
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException идентификатор не прошел валидацию
   * @throws TsIllegalArgumentRtException не совпадает размер списков индексов и последовательностей
   */
  public S5ServerMsgHistDataWrite( String aId, long aEditionNumber, IIntList aIndexes, IQueryInterval aInterval,
      IList<IHistDataSequence> aSequences ) {
    // aId is not in checkNulls. It is checked only by StridUtils.checkValidIdPath.
    TsNullArgumentRtException.checkNulls( aIndexes, aInterval, aSequences );
    // Each index must pair with exactly one sequence. Example: 3 indexes require 3 sequences;
    // otherwise the constructor throws TsIllegalArgumentRtException.
    TsIllegalArgumentRtException.checkFalse( aIndexes.size() == aSequences.size() );
    StridUtils.checkValidIdPath( aId );
    id = aId;
    editionNumber = aEditionNumber;
    // New lists are made for indexes and sequences, so later edits to the caller's lists do not
    // change the message. The sequence objects themselves are shared.
    indexes = new IntArrayList( aIndexes );
    // The interval is stored as given, without building a new instance the way the lists are.
    interval = aInterval;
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
   * Номер ревизии данных.
   *
   * @return long - номер ревизии данных
   */
  public long editionNumber() {
    return editionNumber;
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
   * Возвращает временной интервал.
   *
   * @return {@link IQueryInterval} - временной интервал
   */
  public IQueryInterval interval() {
    return interval;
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
    // size is the number of indexes, which always equals the number of sequences.
    return getClass().getSimpleName() +
        " ( editionNumber: " +
        editionNumber +
        ", interval: " +
        interval.toString() +
        ", size: " +
        indexes.size() +
        " )";
  }

}
