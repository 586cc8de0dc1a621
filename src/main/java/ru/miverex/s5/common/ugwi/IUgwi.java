/*
 * Read-only view of a parsed UGWI: its kind, class, optional object given by numeric or string id,
 * wildcard flags, and one or two property identifiers exposed under several entity-specific names.
 */
package ru.miverex.s5.common.ugwi;

public interface IUgwi {
  
  String asString();
  
  EGreenWorldEntity type();
  
  boolean isAbstract();

  boolean isMulti();
  
  boolean isAllObjs();
  
  boolean isObjId();
  
  long objId();
  
  String objStrid();
  
  String classId();

  boolean isAllIds();
  
  String attrId();
  
  String linkId();
  
  String dataId();
  
  String cmdId();
  
  String cmdArgId();
  
  String eventId();
  
  String eventParamId();
  
  String propId();
  
  String subPropId();
  
  @Override
  String toString();
}
