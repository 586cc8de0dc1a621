package ru.miverex.s5.common.sequences;

import static ru.miverex.s5.common.sequences.IS5Resources.*;

import ru.miverex.s5.common.keepers.S5ScheduleExpressionListKeeper;
import ru.miverex.s5.common.options.IOptions;
import ru.miverex.s5.utils.schedules.S5ScheduleExpressionList;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.patterns.keepers.StringListKeeper;
import ru.miverex.tslib.patterns.opinfo.AtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.FimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IFimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.QueryIntervalKeeper;

/**
 * Опции службы последовательностей: дефрагментация (объединение блоков), проверка целостности и нагрузка.
 */
@SuppressWarnings( "nls" )
public interface IS5SequenceServiceOptions
    extends IOptions {

  /**
   * Интервал дефрагментации. Не указан: определяется автоматически.
   */
  IFimbedOptionInfo<IQueryInterval> UNION_INTERVAL = new FimbedOptionInfo<>( "s5.sequence.union.interval",
      D_UNION_INTERVAL, N_UNION_INTERVAL, IQueryInterval.class, QueryIntervalKeeper.KEEPER, null, false );

  /**
   * Идентификаторы описаний данных для дефрагментации. Пустой список: все данные.
   */
  IFimbedOptionInfo<IStringList> UNION_INFO_IDS = new FimbedOptionInfo<>( "s5.sequence.union.info_ids",
      D_UNION_INFO_IDS, N_UNION_INFO_IDS, IStringList.class, StringListKeeper.KEEPER, IStringList.EMPTY, false );

  /**
   * Период (мсек) автоматической дефрагментации. &lt;= 0: не вызывается.
   */
  IAtomicOptionInfo UNION_PERIOD = new AtomicOptionInfo( "s5.sequence.union.period", D_UNION_PERIOD,
      N_UNION_PERIOD, EAtomicType.INTEGER, DvUtils.avInt( 60 * 1000 ), true );

  /**
   * Отступ (мсек) от текущего времени до которого проводится автоматическая дефрагментация.
   */
  IAtomicOptionInfo UNION_OFFSET = new AtomicOptionInfo( "s5.sequence.union.offset", D_UNION_OFFSET,
      N_UNION_OFFSET, EAtomicType.INTEGER, DvUtils.avInt( 10 * 60 * 1000 ), true );

  /**
   * Время (мсек) между фрагментами, после которого дефрагментация принудительна. &lt;= 0: отключено.
   */
  IAtomicOptionInfo FRAGMENT_TIMEOUT = new AtomicOptionInfo( "s5.sequence.fragment.timeout", D_FRAGMENT_TIMEOUT,
      N_FRAGMENT_TIMEOUT, EAtomicType.INTEGER, DvUtils.avInt( 60 * 60 * 1000 ), true );

  /**
   * Количество фрагментов, после которого дефрагментация принудительна. &lt;= 0: отключено.
   */
  IAtomicOptionInfo FRAGMENT_COUNT = new AtomicOptionInfo( "s5.sequence.fragment.count", D_FRAGMENT_COUNT,
      N_FRAGMENT_COUNT, EAtomicType.INTEGER, DvUtils.avInt( 100 ), true );

  /**
   * Максимальное количество потоков автоматической дефрагментации.
   */
  IAtomicOptionInfo THREADS_COUNT = new AtomicOptionInfo( "s5.sequence.union.threads", D_THREADS_COUNT,
      N_THREADS_COUNT, EAtomicType.INTEGER, DvUtils.avInt( 1 ), true );

  /**
   * Количество данных, проверяемых за один проход дефрагментации. &lt;= 0: без ограничения.
   */
  IAtomicOptionInfo LOOKUP_COUNT = new AtomicOptionInfo( "s5.sequence.union.lookup", D_LOOKUP_COUNT,
      N_LOOKUP_COUNT, EAtomicType.INTEGER, DvUtils.avInt( 1000 ), true );

  /**
   * Восстанавливать целостность, если это не ведет к потере данных.
   */
  IAtomicOptionInfo VALID_REPAIR = new AtomicOptionInfo( "s5.sequence.validation.repair", D_VALID_REPAIR,
      N_VALID_REPAIR, EAtomicType.BOOLEAN, DvUtils.avBool( false ), true );

  /**
   * Восстанавливать целостность, даже если это ведет к частичной потере данных.
   */
  IAtomicOptionInfo VALID_FORCE_REPAIR = new AtomicOptionInfo( "s5.sequence.validation.force_repair",
      D_VALID_FORCE_REPAIR, N_VALID_FORCE_REPAIR, EAtomicType.BOOLEAN, DvUtils.avBool( false ), true );

  /**
   * Интервал проверки блоков. Не указан: определяется автоматически.
   */
  IFimbedOptionInfo<IQueryInterval> VALID_INTERVAL = new FimbedOptionInfo<>( "s5.sequence.validation.interval",
      D_VALID_INTERVAL, N_VALID_INTERVAL, IQueryInterval.class, QueryIntervalKeeper.KEEPER, null, false );

  /**
   * Идентификаторы описаний данных для проверки. Пустой список: все данные.
   */
  IFimbedOptionInfo<IStringList> VALID_INFO_IDS = new FimbedOptionInfo<>( "s5.sequence.validation.info_ids",
      D_VALID_INFO_IDS, N_VALID_INFO_IDS, IStringList.class, StringListKeeper.KEEPER, IStringList.EMPTY, false );

  /**
   * Максимальная загрузка системы (load average), при которой возможна дефрагментация.
   */
  IAtomicOptionInfo UNION_LOAD_AVERAGE_MAX = new AtomicOptionInfo( "s5.sequence.union.load_average_max",
      D_UNION_LOAD_AVERAGE_MAX, N_UNION_LOAD_AVERAGE_MAX, EAtomicType.FLOATING, DvUtils.avFloat( 0.5 ), true );

  /**
   * Календари автоматической дефрагментации.
   */
  IFimbedOptionInfo<S5ScheduleExpressionList> UNION_CALENDARS = new FimbedOptionInfo<>(
      "s5.sequence.union.calendars", D_UNION_CALENDARS, N_UNION_CALENDARS, S5ScheduleExpressionList.class,
      S5ScheduleExpressionListKeeper.KEEPER, new S5ScheduleExpressionList(), false );

  /**
   * Максимальная загрузка системы (load average), при которой возможна запись.
   */
  IAtomicOptionInfo WRITE_LOAD_AVERAGE_MAX = new AtomicOptionInfo( "s5.sequence.write.load_average_max",
      D_WRITE_LOAD_AVERAGE_MAX, N_WRITE_LOAD_AVERAGE_MAX, EAtomicType.FLOATING, DvUtils.avFloat( 1.0 ), true );

  /**
   * Возвращает список всех опций службы последовательностей.
   *
   * @return {@link IStridablesList} список опций
   */
  static IStridablesList<IOptionInfo<?>> make() {
    IStridablesListEdit<IOptionInfo<?>> retValue = new StridablesList<>();
    retValue.addAll( UNION_INTERVAL, UNION_INFO_IDS, UNION_PERIOD, UNION_OFFSET, FRAGMENT_TIMEOUT, FRAGMENT_COUNT,
        THREADS_COUNT, LOOKUP_COUNT, VALID_REPAIR, VALID_FORCE_REPAIR, VALID_INTERVAL, VALID_INFO_IDS,
        UNION_LOAD_AVERAGE_MAX, UNION_CALENDARS, WRITE_LOAD_AVERAGE_MAX );
    return retValue;
  }

  @Override
  default IStridablesList<IOptionInfo<?>> all() {
    return make();
  }

}
