// Stand-in for a Volley error reporter.
package com.android.volley.toolbox

class a_2
