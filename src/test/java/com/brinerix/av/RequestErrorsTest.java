package com.brinerix.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brinerix.av.api.tva.TvaJsonParser;
import com.brinerix.av.api.tva.requests.AuthenticationRequests;
import com.brinerix.av.api.tva.requests.ForgotPasswordRequests;
import com.brinerix.av.api.tva.requests.RegisterRequests;
import com.brinerix.av.api.tva.requests.UserRequests;
import com.brinerix.av.api.user.User;
import com.brinerix.av.api.user.UserManager;
import com.brinerix.av.objects.Error;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * The account requests' failure paths: a 4xx answer reaches the failure callback with the back
 * end's message; no answer at all (nothing listens at the base URL) gives the null error.
 */
public class RequestErrorsTest extends AppHarness {

    private static final String NO_ANSWER = "null error";

    private Object answer;

    @Test
    public void authenticationRequests() throws Exception {
        AuthenticationRequests.LoginRequestCallbacks login = new AuthenticationRequests.LoginRequestCallbacks() {
            @Override
            public void onLoginSuccess(int requestCode, User user) {
                answer = "code " + requestCode;
            }

            @Override
            public void onLoginFailed(Error error) {
                failed(error);
            }
        };
        AuthenticationRequests.RefreshTokenRequestsCallback refresh = new AuthenticationRequests.RefreshTokenRequestsCallback() {
            @Override
            public void onRefreshSuccess() {
                answer = "refreshed";
            }

            @Override
            public void onRefreshFailed() {
                answer = "refresh failed";
            }
        };
        AuthenticationRequests.LogoutRequestsCallbacks logout = () -> answer = "logged out";

        AuthenticationRequests.loginEmailPassword(login, EMAIL, "wrong-password");
        assertEquals("Invalid email or password", await());
        AuthenticationRequests.loginSocial(login, "tw-token", "twitter", "secret-1");
        assertEquals("code 35", await());
        AuthenticationRequests.loginSocial(login, "tw-token", "twitter", "secret-2");
        assertEquals("Invalid social token secret", await());
        AuthenticationRequests.sendRefresToken("unknown-refresh-token", refresh);
        assertEquals("refresh failed", await());
        UserManager.createUser(new User(EMAIL, "access", "refresh"));
        AuthenticationRequests.logout(logout, "unknown-token");
        assertEquals("logged out", await());
        assertFalse(UserManager.isUserLoggedIn());

        noBackEnd();
        AuthenticationRequests.loginEmailPassword(login, EMAIL, PASSWORD);
        assertEquals(NO_ANSWER, await());
        AuthenticationRequests.loginSocial(login, "fb-token", "facebook", null);
        assertEquals(NO_ANSWER, await());
        AuthenticationRequests.sendRefresToken("refresh", refresh);
        assertEquals("refresh failed", await());
        UserManager.createUser(new User(EMAIL, "access", "refresh"));
        AuthenticationRequests.logout(logout, "access");
        assertEquals("logged out", await());
        assertFalse(UserManager.isUserLoggedIn());
    }

    @Test
    public void registerRequests() throws Exception {
        RegisterRequests.RegisterRequestsCallback callback = new RegisterRequests.RegisterRequestsCallback() {
            @Override
            public void onRegisterSuccess() {
                answer = "registered";
            }

            @Override
            public void onRegisterFailed(Error error) {
                failed(error);
            }
        };
        RegisterRequests.createUser(callback, TvaJsonParser.parseUser(EMAIL, "secret1"));
        assertEquals("This email is already registered", await());
        noBackEnd();
        RegisterRequests.createUser(callback, TvaJsonParser.parseUser("new@example.com", "secret1"));
        assertEquals(NO_ANSWER, await());
    }

    @Test
    public void forgotPasswordRequests() throws Exception {
        ForgotPasswordRequests.FotgotPasswordRequestsCallback callback = new ForgotPasswordRequests.FotgotPasswordRequestsCallback() {
            @Override
            public void onEmailSendSuccess() {
                answer = "sent";
            }

            @Override
            public void onEmailSendFailed(Error error) {
                failed(error);
            }
        };
        ForgotPasswordRequests.forgotPassword(callback, "nobody@example.com");
        assertEquals("No account with this email", await());
        noBackEnd();
        ForgotPasswordRequests.forgotPassword(callback, EMAIL);
        assertEquals(NO_ANSWER, await());
    }

    @Test
    public void userRequests() throws Exception {
        UserRequests.UserRequeststsCallback callback = new UserRequests.UserRequeststsCallback() {
            @Override
            public void onUserSuccess(User user) {
                answer = "user " + user.getEmail();
            }

            @Override
            public void onUserFailed(Error error) {
                failed(error);
            }
        };
        UserRequests.getUserDetails(callback, "unknown-token", "refresh", EMAIL);
        assertEquals("Invalid or missing token", await());
        noBackEnd();
        UserRequests.getUserDetails(callback, "token", "refresh", EMAIL);
        assertEquals(NO_ANSWER, await());
    }

    private void failed(Error error) {
        answer = error == null ? NO_ANSWER : error.getMessage();
    }

    /**
     * The next callback's answer.
     */
    private Object await() throws Exception {
        Object got = waitFor(() -> answer);
        answer = null;
        return got;
    }

    /**
     * Points the app at a port of this machine where nothing listens.
     */
    private static void noBackEnd() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        System.setProperty("tva.base.url", "http://127.0.0.1:" + port + "/");
    }
}
