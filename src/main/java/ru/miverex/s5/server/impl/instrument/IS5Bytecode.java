package ru.miverex.s5.server.impl.instrument;

/**
 * Класс содержит шаблоны фрагментов исходного кода динамически генерируемых классов.
 */
interface IS5Bytecode {

  //
  // 1. Имена часто используемых классов в полностью квалифицированном виде
  //

  String _TsNullArgumentRtException     = "ru.miverex.tslib.error.TsNullArgumentRtException";
  /**
   * Every type here is spelled out in full because these strings are pasted as text into generated
   * source, so that source needs no imports. Nothing checks these names when this file is
   * compiled: moving or renaming one of the classes breaks only the generated code, and only when
   * the generated class is built.
   */
  String _TsIllegalArgumentRtException   = "ru.miverex.tslib.error.TsIllegalArgumentRtException";
  String _TsItemNotFoundRtException   = "ru.miverex.tslib.error.TsItemNotFoundRtException";
  String _TsInternalErrorRtException    = "ru.miverex.tslib.error.TsInternalErrorRtException";

  /**
   * StringMap is used both to create the static attribute map and to build an instance's own map
   * once an extension attribute is added.
   */
  String _ElemArrayList                 = "ru.miverex.tslib.utils.collections.impl.ElemArrayList";
  String _StringMap                     = "ru.miverex.tslib.utils.collections.impl.StringMap";

  /**
   * EAtomicType is looked up by its string id in DV_TYPE_NEW and is the parameter type of
   * addExtensionAttribute$.
   */
  String _EAtomicType                   = "ru.miverex.tslib.datavalue.EAtomicType";

  String _IDataType                     = "ru.miverex.tslib.datavalue.IDataType";
  String _DvUtils                       = "ru.miverex.tslib.datavalue.impl.DvUtils";
  String _IList                         = "ru.miverex.tslib.utils.collections.IList";
  String _IOptionSet                    = "ru.miverex.tslib.patterns.opset.IOptionSet";
  String _IOptionSetEdit                = "ru.miverex.tslib.patterns.opset.IOptionSetEdit";
  String _OptionSetUtils                = "ru.miverex.tslib.patterns.opset.OptionSetUtils";

  /**
   * Generated methods cast map and list entries to this interface before reading them.
   */
  String _IS5AttributeInfo              = "ru.miverex.s5.server.impl.instrument.IS5AttributeInfo";
  /**
   * The trailing dollar sign is part of these class names and must be kept exactly as written.
   */
  String _S5AttributeInfo$              = "ru.miverex.s5.server.impl.instrument.S5AttributeInfo$";
  String _S5SystemValidators$           = "ru.miverex.s5.server.impl.instrument.S5SystemValidators$";
  String _IS5AttributeGetter$           = "ru.miverex.s5.server.impl.instrument.IS5AttributeGetter$";
  String _IS5AttributeSetter$           = "ru.miverex.s5.server.impl.instrument.IS5AttributeSetter$";

  /**
   * Despite the constant's name, the value is the class S5ObjectEntity in the objs services
   * package.
   */
  String _IS5ObjectEntity               = "ru.miverex.s5.server.services.objs.S5ObjectEntity";

  //
  //
  //

  String NULL               = "null";

  // Имена методов-получателей значений

  String GETTER_METHOD      = "getAttributeValue$";
  // Имена методов-установщиков значений

  String SETTER_METHOD      = "setAttributeValue$";

  //
  // Шаблоны инициализации полей экземпляра
  //

  /** Шаблон для инициализации поля строкой (без кавычек). Параметры: <br>
   * %s: имя поля; <br>
   * %s: строковое значение. <br>
   */
  String FIELD_INIT_STRING    = "%s = %s;";
  /** Шаблон для инициализации поля логическим значением. Параметры: <br>
   * %s: имя поля; <br>
   * %s: значение. <br>
   */
  String FIELD_INIT_BOOLEAN   = "%s = java.lang.Boolean.valueOf( \"%s\" );";
  /** Шаблон для инициализации поля байтом. Параметры: <br>
   * %s: имя поля; <br>
   * %s: значение. <br>
   */
  String FIELD_INIT_BYTE      = "%s = java.lang.Byte.valueOf( (byte)%s );";
  /** Шаблон для инициализации поля коротким целым. Параметры: <br>
   * %s: имя поля; <br>
   * %s: значение. <br>
   */
  String FIELD_INIT_SHORT     = "%s = java.lang.Short.valueOf( (short)%s );";
  /** Шаблон для инициализации поля целым. Параметры: <br>
   * %s: имя поля; <br>
   * %s: значение. <br>
   */
  String FIELD_INIT_INTEGER   = "%s = java.lang.Integer.valueOf( %s );";
  /** Шаблон для инициализации поля длинным целым. Параметры: <br>
   * %s: имя поля; <br>
   * %s: значение. <br>
   */
  String FIELD_INIT_LONG      = "%s = java.lang.Long.valueOf( %sl );";
  /** Шаблон для инициализации поля числом с плавающей точкой. Параметры: <br>
   * %s: имя поля; <br>
   * %s: значение. <br>
   */
  String FIELD_INIT_FLOAT     = "%s = java.lang.Float.valueOf( %sf );";
  /** Шаблон для инициализации поля числом с плавающей точкой повышенной точности. Параметры: <br>
   * %s: имя поля; <br>
   * %s: значение. <br>
   */
  String FIELD_INIT_DOUBLE    = "%s = java.lang.Double.valueOf( %s );";

  //
  // Шаблоны методов прямого доступа к экземпляру (getter/setter). Параметры общие: имя getter'а/setter'а, имя поля, тип
  //

  //%s - имя геттера (имя аттрибута)
  //%s - имя поля
  String DIRECT_GET_BODY  = "protected java.lang.Object" +
      " " + GETTER_METHOD + "%s(){" +
      "       return %s; " +
      "}";

  //%s - имя сеттера (имя аттрибута)
  //%s - имя поля
  //%s - тип значения
  String DIRECT_SET_BODY  = "protected void " + SETTER_METHOD + "%s( java.lang.Object aValue ){" +
   "       %s = (%s)$1; " +
   "}";

  //
  // Имена полей класса
  //

  /** Константный идентификатор сериализации класса. */
  String STATIC_SERIAL_FIELD      = "serialVersionUID";

  /** Константное поле: идентификатор класса(тип). **/
  String STATIC_ID_FIELD          = "staticAttributesId$";
  /** Константное поле: индекс первого атрибута, принадлежащего "предку". **/
  String STATIC_OWNER_FIELD       = "staticOwnerStartIndex$";
  /** Константное поле: неизменяемый набор описаний аттрибутов. **/
  String STATIC_MAP_FIELD         = "staticAttributesMap$";

  /** Поле экземпляра: признак того, что аттрибуты расширения добавлены. **/
  String EXT_FLAG_FIELD           = "extAttributesAdded$";

  /** Поле экземпляра: неизменяемый набор описаний аттрибутов. **/
  String MAP_FIELD                = "attributesMap$";
  /** Поле экземпляра: представление набора описаний аттрибутов ввиде списка. **/
  String LIST_FIELD               = "attributesList$";

  //
  // Имена локальных переменных методов
  //

  String CONSTRAINTS_LOC          = "constraints";  // ru.miverex.tslib.patterns.opset.IOptionSetEdit
  /**
   * These are the names of locals that LOCAL_INIT declares and sets to null. The templates that
   * follow only assign them, so they compile only after LOCAL_INIT in the same body.
   */
  String EXTRA_PARAMS_LOC         = "extraParams";  // ru.miverex.tslib.patterns.opset.IOptionSetEdit
  String VALIDATOR_LOCAL          = "validator";    // ru.miverex.s5.server.impl.instrument.S5SystemValidators$
  /**
   * EXT_ATTR_INFO_NEW writes dvType literally instead of using this constant, so renaming this
   * local alone would break the extension template.
   */
  String DV_TYPE_LOCAL            = "dvType";       // ru.miverex.tslib.datavalue.IDataType
  String ATTR_INFO_LOCAL          = "attrInfo";     // ru.miverex.s5.server.impl.instrument.IS5AttributeInfo

  //
  // Шаблоны кода для манипуляций с полями класса или его экземпляра
  //

  String STATIC_MAP_INIT          = "new " + _StringMap + "()";
  /**
   * Each instance starts with a reference to the shared static map, not a map of its own. Until
   * addExtensionAttribute$ replaces it, a put on the instance map would change the set seen by
   * every instance.
   */
  String MAP_INIT                 = STATIC_MAP_FIELD;                                // Ссылка на статический набор аттрибутов
  /**
   * Code below fetches descriptions from this list by attribute index and compares indexes with
   * its size. The order of values() must therefore match the indexes given when the descriptions
   * were created: 0, 1, 2 and so on, without gaps.
   */
  String LIST_INIT                = STATIC_MAP_FIELD + ".values()";                  // Получение списка

  /** Сигнатура конструктора копирования. Параметр: <br>
   * %s: внутреннее имя класса-источника. <br>
   */
  String COPY_CONSTRUCTOR_SIGNATURE = "(L%s;)V";

  /** Копировать значения аттрибутов. **/
  String COPY_INIT =  "setAttributesValues$( $1 ); ";

  //1 - Объявление локальных переменных
  String LOCAL_INIT   = _IOptionSetEdit + " " + CONSTRAINTS_LOC + " = " + NULL + ";" +                // Ограничения
                        _IOptionSetEdit + " " + EXTRA_PARAMS_LOC + " = " + NULL + ";" +               // Доп. параметры
                        _S5SystemValidators$ + " " + VALIDATOR_LOCAL + " = " + NULL + ";" +  // Валидатор
                        _IDataType + " " + DV_TYPE_LOCAL + " = " + NULL + ";" +           // Тип данных
                        _IS5AttributeInfo + " " + ATTR_INFO_LOCAL + " = " + NULL + ";";               // Описание аттрибута

  //2 - Создание набора ограничений
  String CONSTRAINTS_NEW = CONSTRAINTS_LOC + " = " + _OptionSetUtils + ".createOpSet();";
  //3 - Добавление ограничения. Параметры: имя ограничения, его значение
  String CONSTRAINTS_ADD = CONSTRAINTS_LOC + ".setStr( \"%s\", \"%s\" );";
  //4 - Создание типа данных. Параметр: идентификатор атомарного типа
  String DV_TYPE_NEW  = DV_TYPE_LOCAL + " = " + _DvUtils + ".dt( " + _EAtomicType + ".findById( \"%s\" ), " + CONSTRAINTS_LOC + " );";
  //5 - Создание набора дополнительных параметров.
  String EXTRA_PARAMS_NEW = EXTRA_PARAMS_LOC + " = " + _OptionSetUtils + ".createOpSet();";
  //6 - Добавление значения дополнительного параметра. Параметры: имя параметра, его значение.
  String EXTRA_PARAMS_ADD = EXTRA_PARAMS_LOC + ".setStr( \"%s\", \"%s\" );";

  // Шаблон, создающий валидатор и описание системного аттрибута.
  //
  // Параметры:
  // %s - параметр валидатора
  // %s - идентификатор аттрибута
  // %s - идентификатор предка аттрибута
  // %s - идентификатор таблицы аттрибута
  // %s - строковый параметр описания
  // %d - индекс аттрибута в списке аттрибутов
  String SYS_ATTR_INFO_NEW = VALIDATOR_LOCAL +                             //1. Переменная типа валидатора
      " = new " + _S5SystemValidators$ +                        //2. Тип валидатора
      "( \"%s\", " + CONSTRAINTS_LOC + " );" +      //3. Параметры инициализации валидатора
      ATTR_INFO_LOCAL +                                           //4. Переменная типа IS5AttributeInfo
      " = new " + _S5AttributeInfo$ +                            //5. Имя класса поля аттрибута
      "( \"%s\", " +                                              //6. Идентификатор аттрибута
          "\"%s\", " +                                            //6. Идентификатор предка аттрибута
          "\"%s\", " +                                            //6. Идентификатор таблицы аттрибута
          DV_TYPE_LOCAL + "," +                                   //7. Тип данных аттрибута
          EXTRA_PARAMS_LOC + ", " +                               //8. Параметры аттрибута
          "\"%s\", " +                                            //9. Строковый параметр
          "%d, " +                                                //10. Индекс аттрибута
          VALIDATOR_LOCAL + //11. Валидатор
          " );";

  /** Шаблон, создающий описание аттрибута расширения. Параметры: <br>
   * %s - идентификатор аттрибута; <br>
   * %s - идентификатор предка аттрибута; <br>
   * %s - идентификатор таблицы аттрибута; <br>
   * %d - индекс аттрибута. <br>
   */
  String EXT_ATTR_INFO_NEW  =
  // Переменная описания
  ATTR_INFO_LOCAL + " = new " +
      // Имя класса
      _S5AttributeInfo$ +
      "( \"%s\", \"%s\", \"%s\", dvType," + EXTRA_PARAMS_LOC + ", %d " + " );";


  /** Шаблон, добавляющий описание аттрибута в статический набор. Параметры: <br>
   * %s - идентификатор аттрибута. <br>
   */
  String ATTR_MAP_ADD = STATIC_MAP_FIELD + ".put( \"%s\", " + ATTR_INFO_LOCAL + " );";

  /**
   * This template opens the method that reads a value by index. One INDEX_GETTER_CASE per system
   * attribute follows, then INDEX_GETTER_FINISH, which closes both the switch and the method. The
   * pieces compile only when joined in that order. No statement follows the switch, so every path
   * must return or throw. The per-attribute getters share this name but take no argument, so this
   * method is an overload. The matching setter template is private and named with a doubled dollar
   * sign.
   */
  String INDEX_GETTER_START =       //Начало метода для доступа к значениям аттрибутов по индексу
        "public java.lang.Object " + GETTER_METHOD + "( int aIndex ){" +
          "      switch( $1 ){ ";

  //Тела case'ов
  //%d - индекс
  //%s - ИД аттрибута
  String INDEX_GETTER_CASE =
  "           case %d: " +                                   // Номер слота
    "                   return " + GETTER_METHOD + "%s();";    // Метод

  /**
   * The default branch first fills the lazily set map and list, then uses the list size to tell
   * the two failures apart. With cases 0 to 4 and a list of 7, indexes 5 and 6 are reported as
   * non-system attributes, and 7 or more as out of range. A negative index is below the size, so
   * it also gets the non-system message.
   */
  String INDEX_GETTER_FINISH =      //Завершающая часть метода для доступа к значения аттрибутов по индексу
      "           default: " +
          "                   if( " + LIST_FIELD + " == " + NULL + " ) {" +
          MAP_FIELD + " = " + STATIC_MAP_FIELD + ";" +
          LIST_FIELD + " = " + MAP_FIELD + ".values();" +
          "                  }" +
          "                  if( $1 < " + LIST_FIELD + ".size() ){" +
          "                         throw new " + _TsIllegalArgumentRtException + "( \"Попытка запросить значение несистемного атрибута. class = \" + getClass().getName() + \", aIndex = \" + $1, " +
          NULL + " );" +
        "                  }" +
        "                  throw new " + _TsIllegalArgumentRtException + "( \"Индекс выходит за границы набора атрибутов. class = \" + getClass().getName() + \", aIndex = \" + $1, " +
        NULL + " );" +
      "      }" +
      "}";

  //Начало метода для установки значений аттрибутов по индексу
  String INDEX_SETTER_START =
      "private void " + SETTER_METHOD + "$( int aIndex, java.lang.Object aValue ){" +
            "      switch( $1 ){ ";

  //Тела case'ов
  //%d - индекс
  //%s - ИД аттрибута
  String INDEX_SETTER_CASE =
      "            case %d:" +                                   // Номер слота
          SETTER_METHOD + "%s( $2 );" + // Метод
      "                  return;"; // Выход
  //Завершающая часть метода для установки значения аттрибутов по индексу
  String INDEX_SETTER_FINISH =
      "            default:" +
          "                   if( " + LIST_FIELD + " == " + NULL + " ) {" +
          MAP_FIELD + " = " + STATIC_MAP_FIELD + ";" +
          LIST_FIELD + " = " + MAP_FIELD + ".values();" +
        "                  }" +
        "                  if( $1 < " + LIST_FIELD + ".size() ){" +
        "                         throw new " + _TsIllegalArgumentRtException + "( \"Попытка установить значение несистемного атрибута. class = \" + getClass().getName() + \", aIndex = \" + $1, " +
        NULL + " );" +
      "                  }" +
      "                  throw new " + _TsIllegalArgumentRtException + "( \"Индекс выходит за границы набора атрибутов. class = \" + getClass().getName() + \", aIndex = \" + $1, " +
      NULL + " );" +
      "      }" +
      "}";

  /** Тело метода id$(), для возврата идентификатора класса. **/
  String ID_BODY                = "public long id$(){" +
                                  "      return " + STATIC_ID_FIELD + ";} ";

  /** Тело метода getOwnerIndex$(), для возврата индекса первого системного аттрибута. **/
  String GET_OWNER_INDEX_BODY   =  "public int getOwnerIndex$(){" +
                                   "      return " + STATIC_OWNER_FIELD + "; } ";

  /** Тело метода getAttributesInfoes$(), для возврата аттрибутов ввиде списка. **/
  String GET_ATTR_INFOS_BODY    = "public " + _IList + " getAttributesInfoes$(){" +
                                   "      if( " + MAP_FIELD + " == " + NULL + " ) {" +
                                   MAP_FIELD + " = " + STATIC_MAP_FIELD + ";" +
                                   LIST_FIELD + " = " + MAP_FIELD + ".values();" + // Вычисляем по-ленивому
                                  "      }" +
                                  "      return " + LIST_FIELD + ";} ";

  /** Тело метода getAttributeInfo$( String ), для возврата описания аттрибута по имени. **/
  String GET_ATTR_INFO_BODY     = "public " + _IS5AttributeInfo + " getAttributeInfo$( " + "java.lang.String aAttrId " + "){" +
                                  "      if( " + MAP_FIELD + " == " + NULL + " ) {" +
                                  MAP_FIELD + " = " + STATIC_MAP_FIELD + ";" +
                                  LIST_FIELD + " = " + MAP_FIELD + ".values();" + // Вычисляем по-ленивому
                                  "      }" +
                                "" + _IS5AttributeInfo + "  retValue = (" + _IS5AttributeInfo + ")" + MAP_FIELD + ".findByKey( $1 );" +
                                "      if( retValue == " + NULL + " ){" +
                                "             throw new " + _TsItemNotFoundRtException + "( \"Попытка получить описание несуществующего атрибута. " +
                                "class = \" + getClass().getName() + \", attrId = '\" + $1 + \"'\", " + NULL + " );" +
                                "      }" +
                                  "      return retValue;} ";

  /** Тело метода findAttributeInfo$( String ), для возврата описания аттрибута по имени. **/
  String FIND_ATTR_INFO_BODY    =  "public " + _IS5AttributeInfo + " findAttributeInfo$( " + "java.lang.String aAttrId " + "){" +
                                   "      if( " + MAP_FIELD + " == " + NULL + " ) {" +
                                   MAP_FIELD + " = " + STATIC_MAP_FIELD + ";" +
                                   LIST_FIELD + " = " + MAP_FIELD + ".values();" + // Вычисляем по-ленивому
                                  "      }" +
                                  "      return (" + _IS5AttributeInfo + ")" + MAP_FIELD + ".findByKey( $1 );} ";

  /** Тело метода setAttributeValue$( int, value ), для установки значения аттрибута по индексу. **/
  String SET_VALUE_BODY         = "public void setAttributeValue$( int aAttrIndex, java.lang.Object aValue )" + "{" +
                                  "      if( " + LIST_FIELD + " == " + NULL + " ) {" +
                                  MAP_FIELD + " = " + STATIC_MAP_FIELD + ";" +
                                  LIST_FIELD + " = " + MAP_FIELD + ".values();" + // Вычисляем по-ленивому
                                  "      }" +
                                  _IS5AttributeInfo + " attrInfo = (" + _IS5AttributeInfo + ")" + LIST_FIELD + ".get( $1 );" +
                                  "      if( attrInfo.isSystem() == true ){" +
                                  "            attrInfo.getSystemAttributeValidators().validate( attrInfo, $2 );" +
                                  SETTER_METHOD + "$( attrInfo.index(), $2 );" +
                                  "            return;" +
                                  "      }" +
                                  "      throw new " + _TsIllegalArgumentRtException + "( \"Попытка установить значение несистемного атрибута. " +
                                  "class = \" + getClass().getName() + \", aAttrIndex = \" + $1, " +
                                  NULL + " );" +
                                  "} ";

  /**
   * Adding an id that is already described does nothing and returns silently. The first extension
   * replaces the shared static map with a new StringMap built from it and sets the flag. The put
   * then lands in that new map, and later extensions skip this step. The new attribute's index is
   * the list size at that moment: with five static attributes, the first extension gets index 5.
   * Its ancestor and table ids equal its own id, its data type has an empty constraint set, and
   * its parameters are IOptionSet.NULL.
   */
  String ADD_EXTENSION_BODY     =  "public void addExtensionAttribute$( " +
                                                                        "String aAttrId, " +
                                                                        _EAtomicType + " aType" +
                                                                        " )" +
                                          "{" +
                                          "      if( " + MAP_FIELD + " == " + NULL + " ) {" +
                                          MAP_FIELD + " = " + STATIC_MAP_FIELD + ";" +
                                          LIST_FIELD + " = " + MAP_FIELD + ".values();" + // Вычисляем по-ленивому
                                          "      }" +
                                          "      if( findAttributeInfo$( $1 ) != " + NULL + " ){" +
                                          "             return;" +
                                          "      }" +
                                          "      if(" + EXT_FLAG_FIELD + " == false ){" + // Первое расширение: копируем статический набор
                                          MAP_FIELD + " = new " + _StringMap + "( " + STATIC_MAP_FIELD + " );" +
                                          LIST_FIELD + " = " + MAP_FIELD + ".values();" +
                                          EXT_FLAG_FIELD + " = true;" +
                                          "      }" +
                                          "      int attrIndex = " + LIST_FIELD + ".size(); " +
                                          _IOptionSetEdit + " " + CONSTRAINTS_LOC + " = " + _OptionSetUtils + ".createOpSet();" +
                                          _IDataType + " type = " + _DvUtils + ".dt( $2, " + CONSTRAINTS_LOC + " );" +
                                          // Описание расширения--аттрибута
                                          _IS5AttributeInfo + " attrInfo = new " + _S5AttributeInfo$ +
                                          "( $1, " +                                         // Идентификатор аттрибута
                                                  "$1, " +                                   // Идентификатор предка аттрибута
                                                  "$1, " +                                   // Идентификатор таблицы аттрибута
                                                  "type, " +                                 // Тип данных аттрибута
                                                  _IOptionSet + ".NULL, " +                  // Параметры аттрибута
                                                  "attrIndex " +                             // Порядковый номер аттрибута
                                          " )" +
                                          ";" +
                                          "" + MAP_FIELD + ".put( $1, attrInfo );" +
                                          "}";

  // Копирование значений системных аттрибутов. Параметры: %s - тип источника; %d, %d - первый и последний индексы
  String SET_VALUES_BODY        = "private void setAttributesValues$( %s " +
                                                                         " aSource ){" +
                                        "      if( " + MAP_FIELD + " == " + NULL + " ) {" +
                                        MAP_FIELD + " = " + STATIC_MAP_FIELD + ";" +
                                        LIST_FIELD + " = " + MAP_FIELD + ".values();" + // Вычисляем по-ленивому
                                        "      }" +
                                        "      for( int index = %d; index <= %d; index++ ){" +
                                        "            if( ((" + _IS5AttributeInfo + ")" + LIST_FIELD +
                                                                     ".get(index)).isSystem() == true ){" +
                                        SETTER_METHOD + "$( index, $1.getAttributeValue$( index ) );" +
                                        "            }" +
                                        "      }"  +
                                  "}";

}
