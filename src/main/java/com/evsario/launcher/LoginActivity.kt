package com.evsario.launcher

import app.ui.CardAnimator
import app.ui.LoginButtonListener
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evsario.launcher.nexus.NexusPrefs

class LoginActivity : AppCompatActivity() {

    lateinit var usernameInput: EditText
    lateinit var passwordInput: EditText
    lateinit var rememberCheckBox: CheckBox
    lateinit var loginButton: Button
    lateinit var errorText: TextView
    lateinit var registerText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        usernameInput = findViewById(R.id.usernameInput)
        passwordInput = findViewById(R.id.passwordInput)
        rememberCheckBox = findViewById(R.id.rememberCheckBox)
        loginButton = findViewById(R.id.loginButton)
        errorText = findViewById(R.id.errorText)
        registerText = findViewById(R.id.registerText)

        loadSavedCredentials()

        loginButton.setOnClickListener(LoginButtonListener(this, 0))
        registerText.setOnClickListener(LoginButtonListener(this, 1))

        CardAnimator.pulse(loginButton, 0.96f, 2)
        CardAnimator.scaleDown(registerText, 0.96f)
        CardAnimator.scaleDown(rememberCheckBox, 0.96f)

        listOf(
            usernameInput, 
            passwordInput, 
            rememberCheckBox, 
            loginButton, 
            registerText
        ).forEachIndexed { index, view ->
            CardAnimator.slideIn(view, index * 60L + 80L, 24.0f)
        }
    }

    override fun onResume() {
        super.onResume()
        try { loadSavedCredentials() } catch (t: Throwable) { CardAnimator.reportError(t) }
    }

    fun loadSavedCredentials() {
        usernameInput.setText(NexusPrefs.getUsername(this))
        passwordInput.setText(NexusPrefs.getPassword(this))
        rememberCheckBox.isChecked = NexusPrefs.isRemember(this)
    }

    fun showError(message: String) {
        errorText.text = message
        errorText.visibility = View.VISIBLE
        CardAnimator.fadeIn(errorText, 320L)
        CardAnimator.fadeIn(loginButton, 280L)
    }

}
