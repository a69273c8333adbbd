/*
 * Persists a posted message through JDO, optionally linked to a parent message so that replies
 * form a thread; a caller with an open PersistenceManager fetches replies on demand with
 * loadReplies.
 */
package practice3;

import com.google.appengine.api.datastore.Key;
import com.google.appengine.api.users.User;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

@PersistenceCapable
public class Message {
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Key key;
	private Key parentMessage;
	private User user;
	private String message;
	private Date date;
	/**
	 * Transient, so it is never stored, and it stays null until loadReplies runs.
	 */
	private transient List<Message> replies;

	@SuppressWarnings("unchecked")
	public void loadReplies(PersistenceManager pm) {
		// Matches messages whose parentMessage equals this key, so only direct replies come back.
		replies = (List<Message>) pm.newQuery(Message.class, "parentMessage == :parent").execute(key);
	}

	public List<Message> getReplies() {
		return replies;
	}

	public Key getKey() {
		return key;
	}

	public String getMessage() {
		return message;
	}

	public void setParentMessage(Key parentMessage) {
		this.parentMessage = parentMessage;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
