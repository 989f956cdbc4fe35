/*
 * Spring condition that matches under the standalone profile unless ralronex.unicoParcial is
 * "true". For example, standalone with the property missing, or set to "no", matches. Outside
 * standalone it never matches.
 */
package br.com.ralronex.protocolo.conditional;

import java.util.Optional;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Profiles;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * Complements StandaloneComUnicoConditional: together they split the standalone profile on
 * ralronex.unicoParcial.
 */
public class StandaloneSemUnicoConditional implements Condition {

  @Override
  public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
    boolean standalone = context.getEnvironment().acceptsProfiles(Profiles.of("standalone"));
    // Only a case-insensitive "true" counts. Missing or any other value becomes false.
    boolean unicoParcial = Optional.ofNullable(context.getEnvironment().getProperty("ralronex.unicoParcial")).orElse("false")
        .equalsIgnoreCase(("true"));
    return standalone && !unicoParcial;
  }
}
