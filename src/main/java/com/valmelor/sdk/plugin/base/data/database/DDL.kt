package com.valmelor.sdk.plugin.base.data.database

// language=SQLite
internal const val SQL_CREATE_ACCOUNT_RECORD = """
    CREATE TABLE IF NOT EXISTS logged_user(
    _id INTEGER PRIMARY KEY,
    uid TEXT UNIQUE,
    username TEXT,
    pwd TEXT,
    avatar TEXT,
    app_name TEXT,
    logged_time INTEGER)
"""

// language=SQLite
internal const val SQL_CREATE_LOGIN_RECORD = """
    CREATE TABLE IF NOT EXISTS logged_records(
    _id INTEGER PRIMARY KEY,
    username TEXT,
    mobile TEXT,
    uid TEXT UNIQUE,
    session_id TEXT,
    app_id TEXT,
    logged_time INTEGER)
"""

// language=SQLite
internal const val SQL_CREATE_USER_TABLE = """
    CREATE TABLE IF NOT EXISTS users(
    id INTEGER PRIMARY KEY,
    user_id TEXT UNIQUE,
    session_id TEXT,
    username TEXT,
    password TEXT,
    mobile_number TEXT,
    avatar_url TEXT,
    logged_app_name TEXT,
    logged_time INTEGER)
"""
