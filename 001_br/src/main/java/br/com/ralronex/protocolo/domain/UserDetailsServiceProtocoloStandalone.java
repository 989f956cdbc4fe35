/*
 * Adapts a Usuario and a set of role names to the Spring Security UserDetails contract. The
 * username is the user's id and the password is its stored password, which is kept out of JSON
 * output. Each call to getAuthorities wraps every name in a new SimpleGrantedAuthority. All four
 * status checks return the same ativo flag, so an inactive user is treated as expired, locked and
 * disabled at once.
 */
package br.com.ralronex.protocolo.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

public class UserDetailsServiceProtocoloStandalone implements UserDetails {

    private final Usuario usuario;

    private final Set<String> authorities;

    public UserDetailsServiceProtocoloStandalone(Usuario usuario, Set<String> authorities) {
        this.usuario = usuario;
        this.authorities = authorities;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities.stream().map(SimpleGrantedAuthority::new).collect(Collectors.toSet());
    }

    @JsonIgnore
    @Override
    public String getPassword() {
        return usuario.getSenha();
    }

    @Override
    public String getUsername() {
        return usuario.getId();
    }

    @Override
    public boolean isAccountNonExpired() {
        return usuario.getAtivo();
    }

    @Override
    public boolean isAccountNonLocked() {
        return usuario.getAtivo();
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return usuario.getAtivo();
    }

    @Override
    public boolean isEnabled() {
        return usuario.getAtivo();
    }
}
