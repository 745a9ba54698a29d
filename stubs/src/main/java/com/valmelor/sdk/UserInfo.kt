// Stand-in for the host SDK's user type.
package com.valmelor.sdk

class UserInfo
