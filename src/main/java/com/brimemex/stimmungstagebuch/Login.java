package com.brimemex.stimmungstagebuch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

/**
 * Entry screen that either sets the first password (sign-up) or checks it (sign-in); which one is
 * decided once in onCreate from the stored user data.
 */
public class Login extends Activity implements View.OnClickListener
{
	private Intent						intent;
	private DataManager					dataManager;
	private EditText					edittextPassword; // Used for both User password and Set password
	private EditText					edittextConfirmPassword; // Used only for Set password
	private String						password;
	private String						confirmPassword;
	private Button						btnLogin;
	private boolean						isSignin;
	private AlertDialogManager			alertDialogManager;

	/**
	 *  Shown at application launch
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// connect db
		dataManager = new DataManager(this);
		// The database is opened only for the sign-up check and closed again before the views are
		// wired, so every later database use has to open it again.
		if (!dataManager.isDbOpen())
		{
			dataManager.open();
		}

		// check whether a user has already signed up
		if (!dataManager.isUserSignup())
		{
			setContentView(R.layout.login_signup_screen);
			// isSignin picks the layout and the branch taken in initializeAll and onClick; it must
			// stay in step with the layout set just above it.
			isSignin = false;
		} else
		{
			setContentView(R.layout.login_signin_screen);
			isSignin = true;
		}
		// Close the db only when connection is open
		if (dataManager.isDbOpen())
		{
			dataManager.close();
		}

		// Needs to run after setContentView, since every findViewById in it looks in the layout
		// chosen above.
		initializeAll();
	}

	/**
	 * Executed when Activity gets started
	 */
	private void initializeAll()
	{
		alertDialogManager = new AlertDialogManager(Login.this);

		// Recreating the view for Login/SignUp screens
		if (isSignin) // Sign-In Section
		{
			edittextPassword = (EditText) findViewById(R.id.txtPassword);

			// A CheckedTextView does not toggle itself, so the click handler flips the checked
			// state and stores it under "rememberMe".
			final CheckedTextView ctv = (CheckedTextView) findViewById(R.id.rememberMeCheck);
			// On click of the checkedTextView
			ctv.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View arg0)
				{
					//creating object of TemporaryDataManager class to call setBoolean method.
					TemporaryDataManager clickManager = new TemporaryDataManager(getApplicationContext());
					//opening the DB connection in temporary table.
					clickManager.connectDB();
					if (ctv.isChecked())
					{
						// Unchecking also clears the password field so that a remembered password
						// is not left filled in.
						ctv.setChecked(false);
						//Setting the boolean value in the temporary table for remember me check box.
						clickManager.setBoolean("rememberMe", false);
						//Setting up of the password back to blank.
						edittextPassword.setText(""); // no password
					} else
					{
						ctv.setChecked(true);
						//Setting the boolean value in the temporary table for remember me check box.
						clickManager.setBoolean("rememberMe", true);
					}
					//closing the DB connection in temporary table.
					clickManager.closeDB();
				}
			});

			TemporaryDataManager manager = new TemporaryDataManager(getApplicationContext());
			manager.connectDB();

			boolean rememberMe = manager.getBoolean("rememberMe");// Get the
																	// boolean
																	// value
																	// from the
																	// DB

			//closing the DB connection in temporary table.
			manager.closeDB();

			// The remembered password comes from the main database, which is closed at this point,
			// so it is reopened here and closed again below.
			if (!dataManager.isDbOpen())
			{
				dataManager.open();
			}

			if (rememberMe == true)
			{
				ctv.setChecked(true);
				//if checkbox is true fetching the password values from the DB and populating it.
				edittextPassword.setText(dataManager.getPassword());
			} else
			{
				edittextPassword.setText(""); // no password
			}

			// Close the db only when connection is open

			if (dataManager.isDbOpen())
			{
				dataManager.close();
			}

			//Method to handle events depending on the change of state of Password text field.
			edittextPassword.addTextChangedListener(new TextWatcher()
			{
				// These listeners are added after the text was filled in above, so a prefilled
				// password does not change the button background until the next edit.
				@Override
				public void afterTextChanged(Editable s)
				{
					//Verifying if there is no value in the password text field
					if (s.toString().equals(""))
					{
						// btnLogin is only looked up at the end of initializeAll; this works
						// because text changes come after that method returns.
						btnLogin.setBackgroundResource(R.drawable.empty_pwd_normal);
					}
					//Verifying if there is a value in the password text field
					else
					{
						btnLogin.setBackgroundResource(R.drawable.login_button_selector);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}
			});
		} else // Sign-Up Section
		{
			edittextConfirmPassword = (EditText) findViewById(R.id.txtConfirmPassword);
			edittextPassword = (EditText) findViewById(R.id.txtPassword);

			//Method to handle events depending on the change of state of Confirm Password text field.
			edittextConfirmPassword.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					//Verifying if there is no value in the confirm password field
					if (s.toString().equals("") || edittextPassword.getText().toString().equals(""))
					{
						btnLogin.setBackgroundResource(R.drawable.empty_pwd_normal);
					} else
					{
						btnLogin.setBackgroundResource(R.drawable.login_button_selector);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}
			});
			//Method to handle events depending on the change of state of password text field.
			edittextPassword.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					//Verifying if there is no value in the password field
					if (s.toString().equals("") || edittextConfirmPassword.getText().toString().equals(""))
					{
						btnLogin.setBackgroundResource(R.drawable.empty_pwd_normal);
					} else
					{
						btnLogin.setBackgroundResource(R.drawable.login_button_selector);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
				}
			});
		}
		//finds the reference of the button using the id
		btnLogin = (Button) findViewById(R.id.btnLogin);
		//setOnClickListener
		btnLogin.setOnClickListener(this);
	}

	/**
	 * Executed when Activity to get destroyed
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Executed when a View/Button is clicked
	 */
	@Override
	public void onClick(View view)
	{
		// The database is opened for the click and closed at the end on every branch;
		// startActivity and finish do not return early.
		if (view.getId() == R.id.btnLogin)
		{

			// Open the db only when connection is not open

			if (!dataManager.isDbOpen())
				dataManager.open();

			if (!isSignin) // on Sign-Up Section
			{
				// Get values from fields
				password = edittextPassword.getText().toString();
				confirmPassword = edittextConfirmPassword.getText().toString();

				// Check for empty fields
				if (!password.equals("") && !confirmPassword.equals(""))
				{
					//comparing password and confirmPassword values
					if (password.equals(confirmPassword))
					{
						// A result of 0 from insertLogincredentials is taken as a failed insert;
						// the user name is always stored as an empty string.
						if (dataManager.insertLogincredentials("", password) == 0)
						{
							alertDialogManager.showDialog(R.string.login_signin_empty_error_alert_header,
									android.R.drawable.ic_menu_info_details, R.string.login_signin_empty_error_alert_text, R.string.alert_ok);
							System.out.println("database error");

						} else
						{
							//intent used to start Main AvticityScreen
							intent = new Intent(this, Main.class);
							startActivity(intent);
							// finish removes this screen from the back stack, so Back from Main
							// does not return to the password prompt.
							finish();

						}
					} else
					{
						// password and confirmPassword is not the same
						alertDialogManager.showDialog(R.string.login_signin_empty_error_alert_header, android.R.drawable.ic_menu_info_details,
								R.string.login_signin_empty_error_alert_text, R.string.alert_ok);

					}

				} else
				{
					// password and/or confirmPassword fields is empty
					alertDialogManager.showDialog(R.string.login_signin_empty_error_alert_header, android.R.drawable.ic_menu_info_details,
							R.string.login_signin_empty_error_alert_text, R.string.alert_ok);
					System.out.println("database error");
				}

			} else
			// Sign-In Section
			{
				password = edittextPassword.getText().toString();
				// Does it match the DB
				if (dataManager.isAuthorizedUser(password))
				{
					intent = new Intent(this, Main.class);
					startActivity(intent);
					finish();
				} else
				{

					// Sign-up and sign-in failures all show the same dialog strings, so the user
					// cannot tell a mismatch from an empty field or a wrong password.
					alertDialogManager.showDialog(R.string.login_signin_empty_error_alert_header, android.R.drawable.ic_menu_info_details,
							R.string.login_signin_empty_error_alert_text, R.string.alert_ok);

				}
			}

			// Close the db only when connection is open

			if (dataManager.isDbOpen())
			{
				dataManager.close();
			}
		}
	}
}
