package ru.miverex.tslib.patterns.opset;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Implementation of the {@link IEntityKeeper} for {@link IOptionSet}.
 * <p>
 * Содержимое {@link #writeEntity(IDvWriter, IOptionSet)}:
 *
 * <pre>
 * -- опциональный слово-маркер, если значение {@link #keyword} не пустое строка
 * [kw] -- собственно содержимое
 * содержимое набора опций
 * </pre>
 */
public class OptionSetKeeper
    extends AbstractEntityKeeper<IOptionSet> {

  /**
   * Строка, представляющая пустой набор опций.
   */
  public static final String EMPTY_OPSET_STR = "{}";

  /**
   * {@link IAtomicValue} со значением {@link #EMPTY_OPSET_STR}.
   */
  public static final IAtomicValue EMPTY_OPSET_AV = DvUtils.avStr( EMPTY_OPSET_STR );

  /**
   * Неуправляемый экземпляр {@link OptionSetKeeper}.
   */
  public static final IEntityKeeper<IOptionSet> KEEPER = new OptionSetKeeper();

  /**
   * Неуправляемый экземпляр {@link OptionSetKeeper} с отступами между записями.
   */
  public static final IEntityKeeper<IOptionSet> KEEPER_INDENTED = new OptionSetKeeper( true, StringUtils.EMPTY_STRING );

  private final boolean  indented;
  private final String   keyword;

  /**
   * Creates an instance of the {@link OptionSetKeeper}.
   *
   * @param aIndented boolean - indentation between records
   * @param aKeyword String - optional keyword before content or empty string if keyword is not required
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException аргумент непустая строка, но не is valid IDpath.
   */
  public OptionSetKeeper( boolean aIndented, String aKeyword ) {
    // The keeper is built with fixed base-class arguments; only indentation and keyword vary
    // between instances.
    super( false, null );
    indented = aIndented;
    TsNullArgumentRtException.checkNull( aKeyword );
    // An empty keyword means no keyword is written or read, so it skips the IdPath check. Any
    // non-empty keyword must pass that check.
    if( !aKeyword.isEmpty() ) {
      StridUtils.checkValidIdPath( aKeyword );
    }
    keyword = aKeyword;
  }

  /**
   * Creates an instance of the {@link OptionSetKeeper} for non-indented record listing and without required keyword.
   */
  public OptionSetKeeper() {
    this( false, StringUtils.EMPTY_STRING );
  }

  // ------------------------------------------------------------------------------------
  // AbstractEntityKeeper
  //
  @Override
  protected void doWrite( IDvWriter aDw, IOptionSet aEntity ) {
    // The keyword and the indentation flag are both passed on. An empty keyword means the content
    // is written without a leading keyword.
    StridRwUtils.writeOptionSet( aDw, keyword, aEntity, indented );
  }

  @Override
  protected IOptionSet doRead( IDvReader aDr ) {
    // The reader gets the same keyword as the writer, so an instance reads the format it writes
    // itself.
    return StridRwUtils.readOptionSet( aDr, keyword );
  }

}
