<%@ page import="java.util.List,javax.jdo.PersistenceManager,practice3.*,com.google.appengine.api.users.UserServiceFactory" %>
<a href="<%= UserServiceFactory.getUserService().createLoginURL("/") %>">Sign in</a>
<form action="/create"><input name="message"><button>Post</button></form>
<%
	PersistenceManager pm = PMF.get().getPersistenceManager();
	try {
		for (Message message : (List<Message>) pm.newQuery(Message.class, "parentMessage == null").execute()) {
			message.loadReplies(pm);
			long id = message.getKey().getId();
%>
<p><%= message.getMessage() %> <a href="/delete?messageId=<%= id %>">Delete</a></p>
<% for (Message reply : message.getReplies()) { %><p>- <%= reply.getMessage() %></p><% } %>
<form action="/create"><input type="hidden" name="messageId" value="<%= id %>"><input name="message"><button>Reply</button></form>
<%
		}
	} finally {
		pm.close();
	}
%>
<a href="/deleteAll">Delete all</a>
