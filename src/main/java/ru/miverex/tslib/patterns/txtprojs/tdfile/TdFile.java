/*
 * Keeps a text file's sections in a map keyed by section keyword and stores each one as a "keyword
 * = content" line. read() parses the lines back and installs them through setAll(). The listener
 * holder notifies this file's listeners and is also subscribed to every held section. So an edit
 * inside a section is re-fired as a change of the whole file. Each method that changes the section
 * set unsubscribes the sections it drops and fires a change event.
 */
package ru.miverex.tslib.patterns.txtprojs.tdfile;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.StridMap;
import ru.miverex.tslib.utils.misc.GenericChangeListenersHolder;
import ru.miverex.tslib.utils.misc.IGenericChangeListener;

/**
 * {@link ITdFile} implementation.
 */
public class TdFile
    implements ITdFile {

  /**
   * Besides notifying this file's listeners, this holder is added as a listener to every held
   * section, which forwards section edits to this file's listeners.
   */
  private final GenericChangeListenersHolder genericChangeListenersHolder;

  private final IStringMapEdit<TdfSection> sectionsMap = new StridMap<>( true );

  /**
   * Constructor.
   */
  public TdFile() {
    genericChangeListenersHolder = new GenericChangeListenersHolder( this );
  }

  @Override
  public void write( final IDvWriter aDw ) {
    TsNullArgumentRtException.checkNull( aDw );
    IStridWriter sw = aDw.stridWriter();
    // Content is written as is, so it must already be text that read() can parse back as a section
    // body.
    for( TdfSection s : sectionsMap ) {
      sw.writeAsIs( s.keyword() );
      sw.writeSpace();
      sw.writeChar( '=' );
      sw.writeSpace();
      sw.writeAsIs( s.getContent() );
      sw.writeEol();
    }
  }

  @Override
  public void read( final IDvReader aDr ) {
    TsNullArgumentRtException.checkNull( aDr );
    IStridReader sr = aDr.stridReader();
    // Parsed sections are collected first and installed by one setAll() call, so the old sections
    // are replaced only after the whole input has been read, and listeners get a single event.
    IListEdit<TdfSection> list = new ElemLinkedBundleList<>();
    // '\uffff' marks the end of the input
    while( sr.peekChar( IStridReader.ESkipMode.SKIP_COMMENTS ) != '\uffff' ) {
      String keywrod = sr.readIdPath();
      sr.ensureChar( '=' );
      String content = StridRwUtils.readInterbaceContent( sr );
      list.add( new TdfSection( keywrod, content ) );
    }
    setAll( list );
  }

  // ------------------------------------------------------------------------------------
  // реализация ITdFile
  //

  @Override
  public IStringMap<TdfSection> sections() {
    return sectionsMap;
  }

  @Override
  public void add( final TdfSection aSection ) {
    // Both checks run before subscribing, so a rejected section is left with no listener from this
    // file.
    TsItemAlreadyExistsRtException.checkTrue( sectionsMap.values().hasElem( aSection ) );
    TsItemAlreadyExistsRtException.checkTrue( sectionsMap.hasKey( aSection.keyword() ) );
    aSection.addGenericChangeListener( genericChangeListenersHolder );
    sectionsMap.put( aSection.keyword(), aSection );
    genericChangeListenersHolder.fireChangeEvent();
  }

  @Override
  public void setAll( final ITsReferenceCollection<TdfSection> aSections ) {
    TsNullArgumentRtException.checkNull( aSections );
    // Old sections are unsubscribed before the map is cleared, so sections no longer held stop
    // notifying this file.
    for( TdfSection s : sectionsMap ) {
      s.removeGenericChangeListener( genericChangeListenersHolder );
    }
    sectionsMap.clear();
    for( TdfSection s : aSections ) {
      s.addGenericChangeListener( genericChangeListenersHolder );
      sectionsMap.put( s.keyword(), s );
    }
    // This fires even when the old and new sets are both empty, unlike clear().
    genericChangeListenersHolder.fireChangeEvent();
  }

  @Override
  public void remove( final String aKeyword ) {
    // An unknown keyword leaves the map unchanged and fires no event.
    TdfSection s = sectionsMap.remove( aKeyword );
    if( s != null ) {
      s.removeGenericChangeListener( genericChangeListenersHolder );
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  @Override
  public void clear() {
    // The guard makes clearing an already empty file fire no event.
    if( !sectionsMap.isEmpty() ) {
      for( TdfSection s : sectionsMap ) {
        s.removeGenericChangeListener( genericChangeListenersHolder );
      }
      sectionsMap.clear();
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  // ------------------------------------------------------------------------------------
  // реализация IGenericChangeEventProducer
  //

  @Override
  public void addGenericChangeListener( final IGenericChangeListener aListener ) {
    genericChangeListenersHolder.addGenericChangeListener( aListener );
  }

  @Override
  public void removeGenericChangeListener( final IGenericChangeListener aListener ) {
    genericChangeListenersHolder.removeGenericChangeListener( aListener );
  }
}
