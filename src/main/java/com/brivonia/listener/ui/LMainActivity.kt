package com.brivonia.listener.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * The main screen (route /p/Main); the splash opens it for a logged-in user. Its tabs come with
 * the main-screen work.
 */
class LMainActivity : AppCompatActivity()
