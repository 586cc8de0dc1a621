package ru.miverex.s5.server.services.prefs;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ForeignKey;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import ru.miverex.s5.common.services.users.IUser;
import ru.miverex.s5.server.services.users.S5UserEntity;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Сервис управления предпочтениями. Класс пар пользователь-предпочтения
 *
 */
@Entity
@Table( uniqueConstraints = {
    @UniqueConstraint( name = "S5PrefsNodeEntity_user_nodeid_unique", columnNames = { "userId", "nodeId" } ) } )
public class S5UserPrefsNodeEntity
    extends S5PrefsNodeEntity {

  private static final long serialVersionUID = 157_157L;

  /**
   * Пользователь, которому принадлежат предпочтения
   */
  @ManyToOne( targetEntity = S5UserEntity.class, optional = false, fetch = FetchType.LAZY )
  @JoinColumn( name = "userId", referencedColumnName = "objId", nullable = true, //
      foreignKey = @ForeignKey( name = "S5PrefsNodeEntity_userId_to_S5UserEntity_fk" ) )
  private IUser user;

  /**
   * Идентификатор пользователя, которому принадлежат предпочтения.
   * <p>
   * Поле только для чтения ключа {@link #user}! По нему в базе создается индекс вместо автоматического поля для связи
   * {@link #user}.
   */
  @Column( insertable = false, updatable = false, nullable = false )
  private Long      userId;

  /**
   * Установить пользователя.
   *
   * @param aUser {@link IUser} - пользователь, которому принадлежит запись предпочтений
   */
  void setUser( final IUser aUser ) {
    TsNullArgumentRtException.checkNull( aUser );
    user = aUser;
    // userId is set together with user so userId() works before persisting. The column itself is
    // written via the join column.
    userId = Long.valueOf( aUser.objId() );
  }

  @Override
  long userId() {
    // Unboxing throws NullPointerException if neither setUser nor loading has set userId.
    return userId.longValue();
  }

  @Override
  public String toString() {
    return String.format( "%s [userId=%d, id=%s, size=%d, zip=%d]", getClass().getSimpleName(), userId, nodeId(), //$NON-NLS-1$
        Integer.valueOf( size() ), zipOrNull() );
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // This folds the 64-bit id into an int. For example, userId 2^32+1 gives (2^32+1) ^ 1 = 2^32,
    // which casts to 0.
    result = prime * result + (int)(userId ^ (userId >>> 32));
    return result;
  }

  @Override
  public boolean equals( final Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( !(aObj instanceof S5UserPrefsNodeEntity other) ) {
      return false;
    }
    // Nodes of different users are never equal, even with the same node fields.
    if( userId.longValue() != other.userId() ) {
      return false;
    }
    return super.equals( other );
  }

  // ------------------------------------------------------------------------------------
  // Java Serialization
  //
  private void writeObject( final ObjectOutputStream aOut )
      throws IOException {
    // user is cleared before writing, so the lazy reference is not serialized. It is restored
    // on the sending object afterwards, and only userId is written.
    final IUser savedUser = user;
    user = null;
    try {
      aOut.defaultWriteObject();
    }
    finally {
      user = savedUser;
    }
  }

  private void readObject( final ObjectInputStream aIn )
      throws IOException, ClassNotFoundException {
    aIn.defaultReadObject();
    // After reading, user stays null until setUser is called again, as saveUserNode does.
    this.user = null;
  }
}
