/*
 * Deletes every stored Message when the caller is a signed-in admin, then redirects to the root
 * whether or not anything was deleted.
 */
package practice3.jdo;

import com.google.appengine.api.users.UserService;
import com.google.appengine.api.users.UserServiceFactory;

import java.io.IOException;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import practice3.Message;
import practice3.PMF;

@WebServlet("/deleteAll")
public class DeleteAllServlet extends HttpServlet {
	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException {
		UserService userService = UserServiceFactory.getUserService();
		userService.getCurrentUser();
		// Both checks must pass; any other caller gets only the redirect, with no error.
		if (userService.isUserLoggedIn() && userService.isUserAdmin()){
			PersistenceManager pm = PMF.get().getPersistenceManager();
			Query query = pm.newQuery(Message.class);
			try {
				@SuppressWarnings("unchecked")
				List<Message> messages = (List<Message>) query.execute();
				pm.deletePersistentAll(messages);
			} finally {
				pm.close();
			}			
		}
		resp.sendRedirect("/");
	}
}
