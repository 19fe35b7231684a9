// Stand-in for the app's own com.solsabex.vpn.ui.MainActivity while the real one is left out of the
// build (the screens issue): SingBoxVpnService names it for its notification's intent. The build
// copies this file only when the real one is not copied; delete it once the real one builds.
package com.solsabex.vpn.ui

class MainActivity : android.app.Activity()
