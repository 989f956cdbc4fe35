/*
 * Loads a Spring Security user for the protocol module. It reads the Usuario by username, then
 * turns the user's seletor links into a set of authority strings. Both are wrapped in
 * UserDetailsServiceProtocoloStandalone. Serves both the UserDetailsLoader and the
 * UserDetailsService contracts with the same lookup.
 */
package br.com.ralronex.protocolo.security;

import br.com.ralronex.core.security.UserDetailsLoader;
import br.com.ralronex.protocolo.domain.UserDetailsServiceProtocoloStandalone;
import br.com.ralronex.protocolo.domain.Usuario;
import br.com.ralronex.protocolo.repository.UsuarioRepository;
import br.com.ralronex.protocolo.repository.UsuarioSeletorRepository;

import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class UserDetailsProtocoloStandalone implements UserDetailsLoader, UserDetailsService {

    private final UsuarioSeletorRepository usuarioSeletorRepository;

    private final UsuarioRepository usuarioRepository;

    public UserDetailsProtocoloStandalone(UsuarioSeletorRepository usuarioSeletorRepository, UsuarioRepository usuarioRepository) {
        this.usuarioSeletorRepository = usuarioSeletorRepository;
        this.usuarioRepository = usuarioRepository;
    }

    @Override
    public UserDetails loadUserByUsername(String username) {
        // A null result is the "not found" case; the UserDetailsService contract expects
        // UsernameNotFoundException rather than a null return.
        Usuario usuario = usuarioRepository.findOne(username);
        if (usuario == null) {
            throw new UsernameNotFoundException(username);
        }

        // Each authority is the id of the seletor referenced by one UsuarioSeletor row of this
        // user. The Set drops repeated ids, and a user with no rows gets an empty authority set
        // rather than an error.
        Set<String> authorities = usuarioSeletorRepository.findByIdUsuarioId(username)
                .stream()
                .map(us -> us.getId().getSeletor().getId())
                .collect(Collectors.toSet());

        return new UserDetailsServiceProtocoloStandalone(usuario, authorities);
    }
}
