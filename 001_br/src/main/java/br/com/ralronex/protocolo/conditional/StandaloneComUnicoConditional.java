/*
 * Spring condition that matches only when the standalone profile is active and
 * ralronex.unicoParcial is "true" in any letter case. A missing property counts as false, so
 * standalone alone does not match.
 */
package br.com.ralronex.protocolo.conditional;

import java.util.Optional;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Profiles;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class StandaloneComUnicoConditional implements Condition {

  @Override
  public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
    boolean standalone = context.getEnvironment().acceptsProfiles(Profiles.of("standalone"));
    boolean unicoParcial = Optional.ofNullable(context.getEnvironment().getProperty("ralronex.unicoParcial")).orElse("false")
        .equalsIgnoreCase("true");
    return standalone && unicoParcial;
  }
}
