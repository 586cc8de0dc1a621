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
 * Объект-элемент справочника.
 */
@AS5Class(
    nm = @ANameable(
        id = IRefbookItem.CLASS_ID,
        description = "STR_D_REFBOOK_ITEM", //$NON-NLS-1$
        nmName = "STR_N_REFBOOK_ITEM" ) ) //$NON-NLS-1$
public interface IRefbookItem
    extends IBsObject, INameable {

  /**
   * ИД класса IRefbookItem.
   */
  String CLASS_ID = "s5.class.RefbookItem"; //$NON-NLS-1$

  /**
   * Имя атрибута ИД родительского справочника {@link String} [NullAllowed=false].
   */
  @AS5Attribute(
      nm = @ANameable( id = IRefbookItem.ATTR_ID_REFBOOK_ID, description = "STR_D_REFBOOK_ID", //$NON-NLS-1$
          nmName = "STR_N_REFBOOK_ID" ), //$NON-NLS-1$
      type = @ADataType( atomicType = EAtomicType.STRING, constraints = {
          @AIdValue( name = "ts.NullAllowed", value = "false" ) //$NON-NLS-1$ //$NON-NLS-2$
      } ) )
  String ATTR_ID_REFBOOK_ID = "refBookId"; //$NON-NLS-1$

  /**
   * Имя атрибута описания элемента справочника {@link String} [NullAllowed=false].
   */
  @AS5Attribute(
      nm = @ANameable( id = IRefbookItem.ATTR_ID_DESCRIPTION, description = "STR_D_REFBOOK_ITEM_DESCRIPTION", //$NON-NLS-1$
          nmName = "STR_N_REFBOOK_ITEM_DESCRIPTION" ), //$NON-NLS-1$
      type = @ADataType( atomicType = EAtomicType.STRING, constraints = {
          @AIdValue( name = "ts.NullAllowed", value = "false" ), //$NON-NLS-1$ //$NON-NLS-2$
          @AIdValue( name = "ts.DefaultValue", value = "\"\"" ), //$NON-NLS-1$ //$NON-NLS-2$
          @AIdValue( name = "ts.MaxChars", value = "1024" ) //$NON-NLS-1$ //$NON-NLS-2$
      } ) )
  String ATTR_ID_DESCRIPTION = "description"; //$NON-NLS-1$

  // ------------------------------------------------------------------------------------
  // API интерфейса
  //

  /**
   * Возвращает ИД родительского {@link IRefbook}.
   *
   * @return {@link String} - ИД родительского {@link IRefbook}
   */
  String refbookId();
}
