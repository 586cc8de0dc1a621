package ru.miverex.s5.client.services.histdata;

import java.util.List;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataService;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Интерфейс клиентского сервиса по работе с историческими данными.
 *
 */
public interface IHistDataServiceClient
    extends IHistDataService {

  /**
   * Загрузить сведения об уже де сущствующих наборах
   *
   * @return IList of IHistDataInfo
   */
  IList<IHistDataInfo> listInfoes();

  /**
   * Задать ограничение на размер блока.
   *
   * @param aUgwis IList&#60;IUgwi&#62; - список ucor-идентификаторов работы хранилища.
   * @param aMaxSize int - максимальный размер блока
   */
  void setBlockMaxSize( final IList<IUgwi> aUgwis, final int aMaxSize );

  /**
   * Загрузить блоки, полностью принадлежащие выбранному периоду.
   *
   * @param aUgwi Cod - уникальный код сущности
   * @param aStartTime long - время начала
   * @param aEndTime long - время окончания
   * @return List&#60;ISequenceBlock&#60;TemporalAtomicValue&#62;&#62; - загруженные блоки
   */
  List<ISequenceBlock<TemporalAtomicValue>> loadEnclosedBlocks( final Cod aUgwi, final long aStartTime,
      final long aEndTime );

  /**
   * Загрузить блоки, пересекающиеся с выбранным периодом.
   *
   * @param aUgwi Cod - уникальный код сущности
   * @param aStartTime long - время начала
   * @param aEndTime long - время окончания
   * @return List&#60;ISequenceBlock&#60;TemporalAtomicValue&#62;&#62; - загруженные блоки
   */
  List<ISequenceBlock<TemporalAtomicValue>> loadCrossedBlocks( final Cod aUgwi, final long aStartTime,
      final long aEndTime );

  /**
   * Объединить хранимые блоки.
   *
   * @param aParamSet {@link IOptionSet} набор параметров с ключами: <br>
   *          - IS5SequenceUnionOp.OP_UGWIS (IUgwiSet) - список ucor-идентификаторов работы хранилища, хооторые следует
   *          объединять. <br>
   *          - IS5SequenceUnionOp.OP_STARTTIME (Long) - начальное время (ms в UNIX стандарте) включительно. null
   *          интерпретируется как начало временной оси; <br>
   *          - IS5SequenceUnionOp.OP_FINISHTIME (Long) - конечное время (ms в UNIX стандарте). не включительно. null
   *          интерпретируется как конец временной оси; <br>
   *          - IS5SequenceUnionOp.OP_TEMPORAL_PERIOD (TimedList&#60;Temporalperiod &#62;) - список временных периодов,
   *          которые следует объединять. Различными параметрами можно задавать условие: нужно указать аттрибут
   *          {@link IS5SequenceUnionOp}.OP_NAME и значение из {@link TemporalPeriodParamOp}, если параметр отсутствует,
   *          по умолчанию принимается {@link TemporalPeriodParamOp#IGNORE}.
   * @return {@link IS5SequenceUnionStat} - содержит статистику обьединения блоков.
   */
  IS5SequenceUnionStat union( final IOptionSet aParamSet );

  /**
   * Проверить хранимые блоки.
   *
   * @param aParamSet {@link IOptionSet} набор параметров с ключами: <br>
   *          - IS5SequenceValidationOp.OP_UGWIS (IUgwiSet) - список ucor-идентификаторов работы хранилища, хооторые
   *          следует проверить. <br>
   *          - IS5SequenceValidationOp.OP_STARTTIME (Long) - начальное время (ms в UNIX стандарте) включительно. null
   *          интерпретируется как начало временной оси; <br>
   *          - IS5SequenceValidationOp.OP_FINISHTIME (Long) - конечное время (ms в UNIX стандарте). не включительно.
   *          null интерпретируется как конец временной оси; <br>
   *          - IS5SequenceValidationOp.OP_BLOCK_SIZE_MAX (int) - верхнее ограничение на размер обрабатываемых блоков.
   *          По-умолчанию, значение не задано <br>
   *          - IS5SequenceValidationOp.OP_BLOCK_SIZE_MIN (int) - нижнее ограничение на размер обрабатываемых блоков.
   *          По-умолчанию, значение не задано.
   * @return {@link IS5SequenceValidationStat} - содержит статистику проверки блоков.
   */
  IS5SequenceValidationStat validation( final IOptionSet aParamSet );

  /**
   * Получить статистику работы СУБД.
   *
   * @return {@link IStringMap}&#60;{@link IS5DbmsStatistics}&#62;: "key" - идентификатор работы хранилища, "value" -
   *         структура содержимого статистики (см. {@link IS5DbmsStatistics}).
   */
  IStringMap<IS5DbmsStatistics> dbmsStatistics();

}
