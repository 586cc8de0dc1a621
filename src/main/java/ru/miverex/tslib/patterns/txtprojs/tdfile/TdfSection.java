/*
 * Holds one named section whose content is plain text produced by serializing an entity and later
 * parsed back into one. writeEntity renders the entity through a DvWriter over a StridWriter into
 * a StringBuilder. It replaces the content and notifies the registered listeners only when the new
 * text differs from the stored text. readEntity parses the current content through a DvReader over
 * a StridReader and passes that reader to the entity. The keyword is validated once at
 * construction and never changes.
 */
package ru.miverex.tslib.patterns.txtprojs.tdfile;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.impl.DvReader;
import ru.miverex.tslib.datavalue.impl.DvWriter;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.IKeepableEntity;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.CharOutputStreamAppendable;
import ru.miverex.tslib.strids.rw.ICharInputStream;
import ru.miverex.tslib.strids.rw.ICharOutputStream;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridWriter;
import ru.miverex.tslib.utils.misc.GenericChangeListenersHolder;
import ru.miverex.tslib.utils.misc.IGenericChangeEventProducer;
import ru.miverex.tslib.utils.misc.IGenericChangeListener;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Содержимое секции.
 * <p>
 * Содержимое представлено символьной строкой.
 *
 */
public class TdfSection
    implements IGenericChangeEventProducer {

  /**
   * Listeners are registered here, and change events are reported with this section as their
   * source.
   */
  private final GenericChangeListenersHolder genericChangeListenersHolder = new GenericChangeListenersHolder( this );

  private final String keyword;
  /**
   * Both constructors overwrite this value, so the empty default never survives construction.
   */
  private String       content = StringUtils.EMPTY_STRING;
  // ------------------------------------------------------------------------------------
  // Конструктор
  //

  public TdfSection( String aKeyword ) {
    this( aKeyword, StringUtils.EMPTY_STRING );
  }

  public TdfSection( String aKeyword, String aContent ) {
    // Keywords that are not valid id paths are rejected here, before any content is accepted.
    keyword = StridUtils.checkValidIdPath( aKeyword );
    // A null content string is rejected, so readEntity never parses null.
    content = TsNullArgumentRtException.checkNull( aContent );
  }

  // ------------------------------------------------------------------------------------
  // Реализация методов
  //

  String getContent() {
    return content;
  }

  public final String keyword() {
    return keyword;
  }

  public void readEntity( IKeepableEntity aEntity ) {
    TsNullArgumentRtException.checkNull( aEntity );
    // Each call builds a fresh stream over the current text, so every read parses from the first
    // character.
    ICharInputStream chIn = new CharInputStreamString( getContent() );
    IDvReader dr = new DvReader( new StridReader( chIn ) );
    aEntity.read( dr );
  }

  public void writeEntity( IKeepableEntity aEntity ) {
    TsNullArgumentRtException.checkNull( aEntity );
    StringBuilder sb = new StringBuilder();
    ICharOutputStream chOut = new CharOutputStreamAppendable( sb );
    IDvWriter dv = new DvWriter( new StridWriter( chOut ) );
    aEntity.write( dv );
    String newContent = sb.toString();
    // Writing the same entity twice leaves the text equal on the second call, so listeners hear
    // about only the first write.
    if( !newContent.equals( content ) ) {
      content = newContent;
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  @Override
  public void addGenericChangeListener( IGenericChangeListener aListener ) {
    genericChangeListenersHolder.addGenericChangeListener( aListener );
  }

  @Override
  public void removeGenericChangeListener( IGenericChangeListener aListener ) {
    genericChangeListenersHolder.removeGenericChangeListener( aListener );
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + " - " + keyword;
  }

}
