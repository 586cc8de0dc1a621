package ru.miverex.s5.common.services.refbooks;

import ru.miverex.s5.common.annotations.AS5Attribute;
import ru.miverex.s5.common.annotations.AS5Class;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.annotations.ADataType;
import ru.miverex.tslib.utils.annotations.AIdValue;
import ru.miverex.tslib.utils.annotations.ANameable;

/**
 * Справочник.
 */
@AS5Class(nm= @ANameable( id= IRefbook.CLASS_ID, description= "STR_D_REFBOOK", nmName= "STR_N_REFBOOK" ) ) //$NON-NLS-1$ //$NON-NLS-2$
public interface IRefbook
    extends
      IBsObject,
      INameable {

  /**
   * ИД класса IRefbook.
   */
  String CLASS_ID = "s5.class.Refbook"; //$NON-NLS-1$

  /**
   * Имя атрибута описания справочника {@link String} [NullAllowed=false].
   */
  @AS5Attribute(
      nm = @ANameable( id = IRefbook.ATTR_ID_DESCRIPTION, description = "STR_D_REFBOOK_DESCRIPTION", //$NON-NLS-1$
          nmName = "STR_N_REFBOOK_DESCRIPTION" ), //$NON-NLS-1$
      type = @ADataType( atomicType = EAtomicType.STRING, constraints = {
          @AIdValue( name = "ts.NullAllowed", value = "false" ), //$NON-NLS-1$ //$NON-NLS-2$
          @AIdValue( name = "ts.DefaultValue", value = "\"\"" ), //$NON-NLS-1$ //$NON-NLS-2$
          @AIdValue( name = "ts.MaxChars", value = "256" ) //$NON-NLS-1$ //$NON-NLS-2$
      } ) )
  String ATTR_ID_DESCRIPTION = "description"; //$NON-NLS-1$

  /**
   * Имя атрибута ИД класса объектов справочника {@link String} [NullAllowed=false].
   */
  @AS5Attribute(
      nm = @ANameable( id = IRefbook.ATTR_ID_ITEM_CLASS_ID, description = "STR_D_ITEM_CLASS_ID", //$NON-NLS-1$
          nmName = "STR_N_ITEM_CLASS_ID" ), //$NON-NLS-1$
      type = @ADataType( atomicType = EAtomicType.STRING, constraints = {
          @AIdValue( name = "ts.NullAllowed", value = "false" ) //$NON-NLS-1$ //$NON-NLS-2$
      } ) )
  String ATTR_ID_ITEM_CLASS_ID = "itemClassId"; //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // API интерфейса
  //

  /**
   * Возвращает ИД класса объектов справочника.
   *
   * @return String - ИД класса объектов справочника.
   */
  String itemClassId();

}
