package com.syrerio.mobile.kids.fin.app.obj;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older phone app's requests: each obj request builds its URL from the base set with setUrl,
 * its path and its fields as the server's parameters; a user's typed name and password are encoded.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderRequestUrlTest {

    @Test
    public void urlIsBaseThenPathThenFieldsAsParameters() {
        getMovieList movies = new getMovieList();
        movies.setUrl("http://platform.syrerio.com");
        movies.setUserId(10001);
        movies.setType(3);
        movies.setP1(2);
        movies.setP2(5);
        assertEquals("http://platform.syrerio.com/getMovieList?userId=10001&type=3&p1=2&p2=5&start=1&end=-1",
                movies.getUrl());
    }

    @Test
    public void loginEncodesNameAndPassword() {
        loginAjax login = new loginAjax();
        login.setUrl("http://api.syrerio.com");
        login.setLoginname("a+b@example.com");
        login.setPassword("p&w=1 2");
        assertEquals("http://api.syrerio.com/loginAjax?loginname=a%2Bb%40example.com&password=p%26w%3D1%202",
                login.getUrl());
    }
}
