/*
 * Drives the create, delete and delete-all servlets against an in-memory datastore as a logged-in
 * user, then checks the stored Message entities; setUp and tearDown give each test a fresh store.
 */
package practice3.jdo;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;

import com.google.appengine.api.datastore.*;
import com.google.appengine.api.users.User;
import com.google.appengine.tools.development.testing.*;
import java.util.List;
import javax.servlet.http.*;
import org.junit.*;

public class ServletsTest {
	/**
	 * The create test expects to find this email and auth domain as the stored user.
	 */
	private final LocalServiceTestHelper helper = new LocalServiceTestHelper(new LocalDatastoreServiceTestConfig())
			.setEnvIsLoggedIn(true).setEnvEmail("a@b.c").setEnvAuthDomain("b.c");

	@Before
	public void setUp() {
		helper.setUp();
	}

	@After
	public void tearDown() {
		helper.tearDown();
	}

	private List<Entity> get(HttpServlet servlet, String message, String messageId) throws Exception {
		HttpServletRequest req = mock(HttpServletRequest.class);
		// Returning GET makes service dispatch to the servlet's doGet.
		when(req.getMethod()).thenReturn("GET");
		when(req.getParameter("message")).thenReturn(message);
		when(req.getParameter("messageId")).thenReturn(messageId);
		servlet.service(req, mock(HttpServletResponse.class));
		// Reads every Message entity, so callers see the whole store after each request.
		return DatastoreServiceFactory.getDatastoreService().prepare(new Query("Message")).asList(FetchOptions.Builder.withDefaults());
	}

	@Test
	public void createStoresMessageAndReplyButNoEmptyMessage() throws Exception {
		get(new CreateServlet(), "", null);
		get(new CreateServlet(), "hi", null);
		List<Entity> messages = get(new CreateServlet(), "re", "1");
		assertEquals(2, messages.size());
		assertEquals(new User("a@b.c", "b.c"), messages.get(1).getProperty("user"));
		// The reply's parentMessage must be the first message's key, so messageId 1 names that
		// message.
		assertEquals(messages.get(0).getKey(), messages.get(1).getProperty("parentMessage"));
	}

	@Test
	public void deleteAndDeleteAllAreForAdminsOnly() throws Exception {
		get(new CreateServlet(), "hi", null);
		get(new CreateServlet(), "re", "1");
		get(new CreateServlet(), "other", null);
		get(new DeleteServlet(), null, "1");
		assertEquals(3, get(new DeleteAllServlet(), null, null).size());
		helper.setEnvIsAdmin(true);
		// Once the user is an admin, deleting message 1 also removes its reply, leaving only
		// "other".
		assertEquals("other", get(new DeleteServlet(), null, "1").get(0).getProperty("message"));
		assertEquals(0, get(new DeleteAllServlet(), null, null).size());
	}
}
