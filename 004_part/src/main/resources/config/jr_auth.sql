-- Key table of the SSO plug-in DemoExternalAuthorized: a request carrying jrauth_key=auth_key and
-- jrauth_id=auth_uid is let in as the user auth_uid.
CREATE TABLE IF NOT EXISTS jr_auth (
    auth_key VARCHAR(255) NOT NULL,
    auth_uid VARCHAR(255) NOT NULL,
    PRIMARY KEY (auth_key, auth_uid)
);
