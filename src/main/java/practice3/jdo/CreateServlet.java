/*
 * Stores a new message from the "message" parameter through JDO, stamped with the current user and
 * time, and optionally links it to a parent message whose key is built from "messageId". It always
 * ends by redirecting to the root, and POST requests take the same path as GET.
 */
package practice3.jdo;

import com.google.appengine.api.datastore.Key;
import com.google.appengine.api.datastore.KeyFactory;
import com.google.appengine.api.users.User;
import com.google.appengine.api.users.UserService;
import com.google.appengine.api.users.UserServiceFactory;

import java.io.IOException;
import java.util.Date;

import javax.jdo.PersistenceManager;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import practice3.Message;
import practice3.PMF;

@WebServlet("/create")
public class CreateServlet extends HttpServlet {
  public void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws ServletException, IOException {
    String content = req.getParameter("message");
    Key parent = null;
    if (req.getParameter("messageId") != null){
      // The key uses the Message kind and the numeric id, e.g. messageId=42 gives the key of
      // Message 42; a non-numeric value makes parseLong throw before anything is stored.
      parent = KeyFactory.createKey(Message.class.getSimpleName(), Long.parseLong(req.getParameter("messageId")));
    }
	UserService userService = UserServiceFactory.getUserService();
	// getCurrentUser returns null when nobody is signed in, so such a message is stored with a
	// null user.
	User user = userService.getCurrentUser();
	PersistenceManager pm = PMF.get().getPersistenceManager();
	try {
	  // Null or empty content skips the write but still redirects, so a blank submission is
	  // dropped silently.
	  if (content !=null && ! content.isEmpty()){		  
		Message message = new Message();
		message.setParentMessage(parent);
		message.setUser(user);
		message.setMessage(content);
		message.setDate(new Date());
		pm.makePersistent(message);
	  }
	} finally {
		// Closing in finally releases the manager even when makePersistent throws.
		pm.close();
	}
    resp.sendRedirect("/");
  }

  public void doPost(HttpServletRequest req, HttpServletResponse resp)
          throws ServletException, IOException {
    doGet(req, resp);
  }
}
