/*
 * Declares three integer options that tune how the history data service sends data, with defaults
 * of 300 sequences, 30000 values and 200 for the timeout. It builds the full option list by adding
 * these options to the sequence-service options. all() delegates to make(), so each call builds a
 * fresh list.
 */
package ru.miverex.s5.common.services.histdata;

import static ru.miverex.s5.common.services.histdata.IS5Resources.*;

import ru.miverex.s5.common.sequences.IS5SequenceServiceOptions;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.patterns.opinfo.AtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Опции, влияющие на работу {@link IHistDataService}.
 */
public interface IHistDataServiceOptions
    extends IS5SequenceServiceOptions {

  /**
   * Path <em>"s5.histdata.send.sequences_max"</em>. Дефолное значение - 300
   */
  public static final IAtomicOptionInfo SEND_SEQUENCES_MAX =
      new AtomicOptionInfo( "s5.histdata.send.sequences_max", D_SEND_SEQUENCES_MAX, N_SEND_SEQUENCES_MAX,
          EAtomicType.INTEGER, DvUtils.avInt( 300 ), true );

  /**
   * Path <em>"s5.histdata.send.values_max"</em>. <br>
   * Дефолтное значение - 30000
   */
  public static final IAtomicOptionInfo SEND_VALUES_MAX =
      new AtomicOptionInfo( "s5.histdata.send.values_max", D_SEND_VALUES_MAX, N_SEND_VALUES_MAX, EAtomicType.INTEGER,
          DvUtils.avInt( 30000 ), true );

  /**
   * Path <em>"s5.histdata.send.timeout"</em>. <br>
   * Дефолтное значение - 200
   */
  public static final IAtomicOptionInfo SEND_TIMEOUT =
      new AtomicOptionInfo( "s5.histdata.send.timeout", D_SEND_TIMEOUT, N_SEND_TIMEOUT, EAtomicType.INTEGER,
          DvUtils.avInt( 200 ), true );

  /**
   * Создает полный список опций {@link IHistDataServiceOptions}
   */
  public static IStridablesList<IOptionInfo<?>> make() {
    IStridablesListEdit<IOptionInfo<?>> retValue = new StridablesList<>();
    // The inherited sequence-service options are added first, then the three send options.
    retValue.addAll( IS5SequenceServiceOptions.make() );
    retValue.add( SEND_SEQUENCES_MAX );
    retValue.add( SEND_VALUES_MAX );
    retValue.add( SEND_TIMEOUT );
    return retValue;
  }

  /**
   * Makes an instance of this interface report both the inherited sequence options and the three
   * send options.
   */
  @Override
  default IStridablesList<IOptionInfo<?>> all() {
    return make();
  }

}
