// Stand-in for a Sentry hint type.
package io.sentry.hints

class j_2
