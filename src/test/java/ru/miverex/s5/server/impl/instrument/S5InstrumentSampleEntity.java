package ru.miverex.s5.server.impl.instrument;

import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5ObjectImpl;
import ru.miverex.s5.server.services.objs.S5ObjectEntity;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.AIdValue;
import ru.miverex.tslib.utils.annotations.ANameable;

/**
 * A small s5 object class not yet transformed: input of {@link S5InstrumentTest} and of the README commands.
 */
@AS5ObjectImpl
public class S5InstrumentSampleEntity
    extends S5ObjectEntity {

  /**
   * A system attribute stored in a declared field, default 5, at least 0.
   */
  @AS5Attribute( nm = @ANameable( id = "count", nmName = "count" ), //
      type = @ADataType( atomicType = EAtomicType.INTEGER, constraints = { //
          @AIdValue( name = "ts.DefaultValue", value = "5" ), //
          @AIdValue( name = "ts.MinInclusive", value = "0" ) } ) )
  private Integer count;

  /**
   * A system attribute declared by a constant: the transformer adds its field.
   */
  @AS5Attribute( nm = @ANameable( id = "title", nmName = "title" ), //
      type = @ADataType( atomicType = EAtomicType.STRING ) )
  static final String ATTR_ID_TITLE = "title"; //$NON-NLS-1$

  /**
   * Constructor.
   */
  public S5InstrumentSampleEntity() {
  }

  /**
   * Copy constructor.
   *
   * @param aSource {@link S5InstrumentSampleEntity} the source
   */
  public S5InstrumentSampleEntity( S5InstrumentSampleEntity aSource ) {
    super( aSource );
  }

}
