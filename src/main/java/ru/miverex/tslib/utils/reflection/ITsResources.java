package ru.miverex.tslib.utils.reflection;

import java.util.Collection;

import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;

/**
 * Внутренние тексты ресурса.
 */
interface ITsResources {

  // ------------------------------------------------------------------------------------
  // ETsJavaFieldKind
  //

  /**
   * Ссылочное поле.
   */
  String STR_D_FK_SINGLE = "Единичная ссылка или примитивный тип"; //$NON-NLS-1$

  /**
   * Ссылочные поле, содержащее массив.
   */
  String STR_D_FK_ARRAY = "Массив ссылок или примитивных типов"; //$NON-NLS-1$

  /**
   * Ссылочные поле, содержащие коллекцию TsColl.
   */
  String STR_D_FK_TSCOLL = "Коллекция типа " + ITsLinearReferenceCollection.class.getSimpleName(); //$NON-NLS-1$

  /**
   * Ссылочные поле, содержащие java-коллекцию.
   */
  String STR_D_FK_JAVACOLL = "Java-коллекция типа " + Collection.class.getSimpleName(); //$NON-NLS-1$

}
