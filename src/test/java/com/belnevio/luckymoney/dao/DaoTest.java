/*
 * Exercises the app's local database models against a store that must start with no users, since
 * the first assertions expect isEmpty and exact row counts. Each test takes the UserModel
 * singleton for the application context, fills it with insert or save, and reads rows back by
 * name, by id given as a string, or through a FilterPerform condition. Payment info is keyed by
 * user id instead of by row id, and MainDAO.clear is checked to wipe what UserModel stored.
 */
package com.belnevio.luckymoney.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belnevio.luckymoney.AppTest;
import com.belnevio.luckymoney.entity.PaymentInfo;
import com.belnevio.luckymoney.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local database through MainDAO, its two models and AppModel. */
public class DaoTest extends AppTest {
	private Context app;
	private UserModel users;

	@Before
	public void models() {
		app = RuntimeEnvironment.getApplication();
		users = UserModel.getInstance(app);
	}

	/**
	 * Every test user gets the same password, pw, so only the name and points tell users apart.
	 */
	private static User user(String name, double points) {
		User user = new User();
		user.setUsername(name);
		user.setPassword("pw");
		user.setTotalPoints(points);
		return user;
	}

	@Test
	public void usersAreStoredReadBackAndUpdatedByName() {
		assertTrue(users.isEmpty());
		users.insert(user("ann", 10));
		User ann = users.getByUserName("ann");
		assertEquals("pw", ann.getPassword());
		assertEquals(10, ann.getTotalPoints(), 0);
		assertTrue(users.isExistedUserName("ann"));
		assertFalse(users.isExistedUserName("bob"));
		assertNull(users.getByUserName("bob"));

		ann.setTotalPoints(25.5);
		// The row is matched by username, so the fetched object's new 25.5 points replace the
		// stored 10.
		users.updateByUserName(ann);
		assertEquals(25.5, users.getByUserName("ann").getTotalPoints(), 0);
	}

	@Test
	public void appModelQueriesSavesAndDeletesById() {
		users.insert(user("ann", 1));
		users.insert(user("bob", 2));
		// A null filter returns every row: two here.
		assertEquals(2, users.get(null).size());
		// The filter is a SQL condition with one bound argument; ann has exactly 1 point and fails
		// "> 1", so bob is the only match.
		assertEquals("bob", users.get(new FilterPerform("total_points > ?", "1")).get(0).getUsername());

		User bob = users.getByUserName("bob");
		assertEquals("bob", users.getById(bob.getId() + "").getUsername());
		assertTrue(users.isExist(bob.getId() + ""));
		bob.setTotalPoints(7);
		// bob already has an id, so save updates his row in place and the count stays at 2.
		users.save(bob);
		assertEquals(2, users.get(null).size());
		assertEquals(7, users.getById(bob.getId() + "").getTotalPoints(), 0);
		// A new user without an id makes save insert a row, so the count rises to 3.
		users.save(user("cid", 0));
		assertEquals(3, users.get(null).size());

		assertTrue(users.delete(bob));
		assertFalse(users.isExist(bob.getId() + ""));
		// The second delete of the same user returns false because the row is already gone.
		assertFalse(users.delete(bob));
		users.truncate();
		assertTrue(users.isEmpty());
	}

	@Test
	public void paymentInfoIsSavedOncePerUserAndReadBack() {
		PaymentInforModel infos = PaymentInforModel.getInstance(app);
		PaymentInfo info = new PaymentInfo();
		info.setUserId(4);
		info.setCountry("France");
		info.setPaymentType("Paypal");
		info.setCity("Lyon");
		// Two saves for user 4 leave one row holding the later city, so saveByUserId replaces the
		// earlier row and does not add a second one.
		infos.saveByUserId(info);
		info.setCity("Paris");
		infos.saveByUserId(info);
		assertEquals(1, infos.get(null).size());
		PaymentInfo saved = infos.getByUserId("4");
		assertEquals("Paris", saved.getCity());
		assertEquals("France", saved.getCountry());
		assertEquals("Paypal", saved.getPaymentType());
		// No info was saved for user 5, so the lookup returns null.
		assertNull(infos.getByUserId("5"));
	}

	@Test
	public void clearEmptiesTheUsers() {
		users.insert(user("ann", 1));
		// clear on MainDAO also empties the table that UserModel reads.
		MainDAO.getInstance(app).clear();
		assertTrue(users.isEmpty());
	}
}
