package ru.miverex.tslib.patterns.txtprojs.tdfile;

import ru.miverex.tslib.patterns.keepers.IKeepableEntity;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.misc.IGenericChangeEventProducer;

/**
 * Keepable text file with a sequence of keyword-identified sections.
 */
public interface ITdFile
    extends IKeepableEntity, IGenericChangeEventProducer, ITsClearableCollection {

  /**
   * @return IStringMap&lt;TdfSection&gt; - the sections mapped by keyword.
   */
  IStringMap<TdfSection> sections();

  /**
   * Appends a new section.
   * <p>
   * Fails if the section or a section with the same keyword already exists.
   *
   * @param aSection {@link TdfSection} - adding section
   */
  void add( TdfSection aSection );

  /**
   * Replaces the current set of sections with new ones.
   *
   * @param aSections ITsReferenceCollection - new set of sections
   */
  void setAll( ITsReferenceCollection<TdfSection> aSections );

  /**
   * Deletes section with the specified keyword.
   *
   * @param aKeyword String - keyword of the deleting section
   */
  void remove( String aKeyword );

  /**
   * Clears the list of sections.
   */
  @Override
  void clear();

}
