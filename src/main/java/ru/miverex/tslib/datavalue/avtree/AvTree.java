package ru.miverex.tslib.datavalue.avtree;

import java.io.Serializable;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Editable tree of atomic values, holds its own copy of the fields.
 */
public class AvTree
    implements IAvTreeEdit, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IOptionSetEdit fields;

  private AvTree( IOptionSet aFields ) {
    fields = OptionSet.createCopy( aFields );
  }

  /**
   * Creates the tree node.
   * <p>
   * The tree keeps neither the identifier nor child nodes: {@link IAvTree} gives access to the fields only.
   *
   * @param aId String - the node identifier
   * @param aFields {@link IOptionSet} - the fields, they are copied
   * @param aNodes {@link IStringMap} - the child nodes
   * @return {@link AvTree} - created tree
   * @throws TsNullArgumentRtException any argument = null
   */
  public static AvTree createSingleAvTree( String aId, IOptionSet aFields, IStringMap<?> aNodes ) {
    TsNullArgumentRtException.checkNulls( aId, aFields, aNodes );
    return new AvTree( aFields );
  }

  /**
   * Creates the copy of the tree.
   *
   * @param aSource {@link IAvTree} - the source
   * @return {@link AvTree} - the copy
   * @throws TsNullArgumentRtException argument = null
   */
  public static AvTree createCopy( IAvTree aSource ) {
    TsNullArgumentRtException.checkNull( aSource );
    return new AvTree( aSource.fields() );
  }

  @Override
  public IOptionSet fields() {
    return fields;
  }

  @Override
  public IOptionSetEdit fieldsEdit() {
    return fields;
  }

}
