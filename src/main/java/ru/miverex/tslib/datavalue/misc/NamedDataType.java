package ru.miverex.tslib.datavalue.misc;

import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;

/**
 * Simple implementation of {@link INamedDataType} interface.
 * <p>
 * No events, all finals.
 *
 */
public class NamedDataType
    extends NameableBase
    implements INamedDataType {

  private static final long serialVersionUID = 157157L;

  private final IDataType dataType;

  /**
   * Constructor.
   *
   * @param aId {@link IStridable#id()}, {@link IIdable#id()}
   * @param aDescription {@link INameable#description()}
   * @param aName {@link INameable#nmName()}
   * @param aDataType {@link INamedDataType#dataType()}
   */
  public NamedDataType( String aId, String aDescription, String aName, IDataType aDataType ) {
    super( aId, aDescription, aName, true );
    // A null data type is rejected here, so dataType() never returns null.
    dataType = TsNullArgumentRtException.checkNull( aDataType );
  }

  @Override
  public IDataType dataType() {
    return dataType;
  }

}
