package ru.miverex.s5.server.services.histdata;

import java.util.List;

import javax.ejb.Remote;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataService;
import ru.miverex.s5.common.services.histdata.IHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Удаленный интерфейс сервиса записи/чтения архивных данных
 */
@Remote
public interface IHistDataServiceRemote
    extends IHistDataService, IS5ServiceRemote {

  /**
   * Префикс идентификаторов удаленных сессий на чтение архивных данных
   */
  String REMOTE_READ_ID_PREFIX = "histdata_read_";

  /**
   * Префикс идентификаторов удаленных сессий на запись архивных данных
   */
  String REMOTE_WRITE_ID_PREFIX = "histdata_write_";

  /**
   * @return {@link IList}&lt;{@link IHistDataInfo}> список инфо объектов коллекций значений
   */
  IList<IHistDataInfo> listInfoes();

  /**
   * Создание в указанной сессии набора НА ЧТЕНИЕ.<br>
   * При необходимости ресурс сессии может освободить {@link #close(String)} по ее идентификатору.
   *
   * @param aSessionId String идентификатор сессии
   * @param aInterval {@link IQueryInterval} запрашиваемый диапазон
   */
  void createSessionReadHistDataSet( String aSessionId, IQueryInterval aInterval );

  /**
   * Создание в указанной сессии набора НА ЗАПИСЬ.<br>
   * При необходимости ресурс сессии может освободить {@link #close(String)} по ее идентификатору.
   *
   * @param aSessionId String идентификатор сессии
   * @param aInterval {@link IQueryInterval} диапазон
   */
  void createSessionWriteHistDataSet( String aSessionId, IQueryInterval aInterval );

  /**
   * Возвращает интерфейс на редактирование набора указанной сессии.
   *
   * @param aSessionId String идентификатор сессии
   * @return {@link IHistDataSetEdition} набор
   */
  IHistDataSetEdition getEdition( String aSessionId );

  /**
   * Добавляет в набор указанный массив идентификаторов.
   *
   * @param aSessionId String идентификатор сессии
   * @param aCods {@link IList}&lt;{@link Cod}> выбранные идентификаторы
   * @return {@link IHistDataSetEdition} набор
   */
  IHistDataSetEdition addCods( String aSessionId, IList<Cod> aCods );

  /**
   * Позволяет удалить из набора указанный массив идентификаторов.
   *
   * @param aSessionId String идентификатор сессии
   * @param aCods {@link IList}&lt;{@link Cod}> выбранные идентификаторы
   * @return {@link IHistDataSetEdition} набор
   */
  IHistDataSetEdition removeCods( String aSessionId, IList<Cod> aCods );

  /**
   * Устанавливает набор с указанным массивом идентификаторов и последовательностью нужных индексов.
   *
   * @param aSessionId String идентификатор сессии
   * @param aCods {@link IList}&lt;{@link Cod}> массив идентификаторов
   * @param aCodIndexes {@link IIntList} набор индексов
   * @return {@link IHistDataSetEdition} набор
   */
  IHistDataSetEdition init( String aSessionId, IList<Cod> aCods, IIntList aCodIndexes );

  /**
   * Устанавливает новый запрашиваемый диапазон времени
   *
   * @param aSessionId String идентификатор сессии
   * @param aInterval {@link IQueryInterval} диапазон
   */
  void setReadTimeInterval( String aSessionId, IQueryInterval aInterval );

  /**
   * Запись последовательностей значений в хранилище.
   *
   * @param aSessionId String идентификатор сессии
   * @param aTimestamp long метка времени
   * @param aCodIndexes {@link IIntList} набор индексов
   * @param aInterval {@link IQueryInterval} диапазон
   * @param aSequences {@link IList}&lt;{@link IHistDataSequence}> записываемые последовательности
   * @param aSkipEqualCheck boolean признак пропуска проверки совпадения с сохраненными данными
   * @return boolean результат записи
   */
  boolean write( String aSessionId, long aTimestamp, IIntList aCodIndexes, IQueryInterval aInterval,
      IList<IHistDataSequence> aSequences, boolean aSkipEqualCheck );

  /**
   * Закрывает указанную сессию, освобождая соответствующие ресурсы.
   *
   * @param aSessionId String идентификатор сессии
   */
  void close( String aSessionId );

  /**
   * Объединяет блоки значений последовательностей.<br>
   * Параметры задаются в опциях.
   *
   * @param aOptions - {@link IOptionSet} набор опций
   * @return {@link IS5SequenceUnionStat} статистика объединения
   */
  IS5SequenceUnionStat union( IOptionSet aOptions );

  /**
   * Возвращает статистику проверки последовательностей.<br>
   * Параметры задаются в опциях.
   *
   * @param aOptions IOptionSet набор опций
   * @return {@link IS5SequenceValidationStat} статистика проверки
   */
  IS5SequenceValidationStat validation( IOptionSet aOptions );

  /**
   * Возвращает статистику хранилища БД архивных данных
   *
   * @return {@link IStringMap}&lt;{@link IS5DbmsStatistics}> статистика хранилищ сервиса
   */
  IStringMap<IS5DbmsStatistics> dbmsStatistics();

  /**
   * Устанавливает максимальную длину блоков для идентификаторов.
   *
   * @param aUgwis {@link IList}&lt;{@link IUgwi}> список идентификаторов
   * @param aMaxSize int максимальная длина блока
   */
  void setBlockMaxSize( IList<IUgwi> aUgwis, int aMaxSize );

  /**
   * Загружает блоки, охватываемые заданным интервалом времени.
   *
   * @param aCod {@link Cod} компоненты идентификатора
   * @param aStart long начало интервала
   * @param aEnd long конец интервала
   * @return List&lt;{@link ISequenceBlock}&lt;{@link TemporalAtomicValue}>> блоки
   */
  List<ISequenceBlock<TemporalAtomicValue>> loadEnclosedBlocks( Cod aCod, long aStart, long aEnd );

  /**
   * Загружает блоки, пересекающиеся с заданным интервалом времени.
   *
   * @param aCod {@link Cod} компоненты идентификатора
   * @param aStart long начало интервала
   * @param aEnd long конец интервала
   * @return List&lt;{@link ISequenceBlock}&lt;{@link TemporalAtomicValue}>> блоки
   */
  List<ISequenceBlock<TemporalAtomicValue>> loadCrossedBlocks( Cod aCod, long aStart, long aEnd );

}
