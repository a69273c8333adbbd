/*
 * Deletes one message and its replies for a signed-in admin, finding the message by its numeric
 * messageId, then redirects to the root.
 */
package practice3.jdo;

import com.google.appengine.api.datastore.Key;
import com.google.appengine.api.datastore.KeyFactory;
import com.google.appengine.api.users.UserService;
import com.google.appengine.api.users.UserServiceFactory;

import java.io.IOException;

import javax.jdo.PersistenceManager;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import practice3.Message;
import practice3.PMF;

@WebServlet("/delete")
public class DeleteServlet extends HttpServlet {
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException {
		// The id is parsed before the admin check, so an absent or non-numeric messageId throws
		// NumberFormatException for every caller.
		long messageId = Long.parseLong(req.getParameter("messageId"));
		UserService userService = UserServiceFactory.getUserService();
		userService.getCurrentUser();
		if (userService.isUserLoggedIn() && userService.isUserAdmin()){
			PersistenceManager pm = PMF.get().getPersistenceManager();
			try {
				Key key = KeyFactory.createKey(Message.class.getSimpleName(), messageId);
				// getObjectById throws when no Message has this key, and finally still closes the
				// manager.
				Message message = pm.getObjectById(Message.class, key);
				message.loadReplies(pm);
				// The open manager is passed to loadReplies first so the replies can be read, and
				// they are deleted ahead of the message itself.
				pm.deletePersistentAll(message.getReplies());
				pm.deletePersistent(message);
			} finally {
				pm.close();
			}
		}
		resp.sendRedirect("/");
	}
}
